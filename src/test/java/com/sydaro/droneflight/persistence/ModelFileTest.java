/*
 * Sends model elements through ElementCodec as XML held in memory: write turns an element into
 * bytes, and read rebuilds an element of the class it is asked for. After a DroneFlightModel is
 * read, propagate(loaded, loaded) resolves references such as the configuration's current stage. A
 * reference that cannot be resolved is logged to the model's logger and left as a reference
 * placeholder. Listeners made by recorder capture add and change events, and both the log entry
 * and the setting events are observed that way. These tests run as plain JUnit, without the
 * Android runner.
 */
package com.sydaro.droneflight.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sydaro.droneflight.binding.FlightBinder;
import com.sydaro.droneflight.binding.state.StateBinder;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.layout.LayoutSetup;
import com.sydaro.droneflight.settings.Configuration2;

import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListener;
import de.allevel.fxl.modeling.log.LogEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The model file (droneflight.xml): written by ElementCodec, read back, references resolved.
 */
public class ModelFileTest {

	/**
	 * Writes into a byte array, so no file is touched; the whole document is returned.
	 */
	private static byte[] write(ModelElement model) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ElementCodec().write(model, out);
		return out.toByteArray();
	}

	/**
	 * type chooses the loader; a class with no loader makes read throw, as
	 * codecRefusesAnUnknownClass checks.
	 */
	private static ModelElement read(byte[] xml, Class type) throws Exception {
		return new ElementCodec().read(new ByteArrayInputStream(xml), type);
	}

	/** A new model with the app's default layout, some settings changed and a second stage current. */
	private static DroneFlightModel newModelWithTwoStages() {
		DroneFlightModel model = FlightBinder.newDroneFlightModel(null);
		new LayoutSetup().setupLayout(model);
		Configuration2 configuration = model.getConfiguration();
		configuration.setImperialUnits(true);
		configuration.setShowDummyBackground(2);
		Stage main = model.getStages().get(0);
		// ensurePosition creates the position if the first display has none, so the next line can
		// use getPosition without it being null.
		main.getTelemetryDisplays().get(0).ensurePosition().setXValue(120);
		main.getTelemetryDisplays().get(0).getPosition().setYValue(40);
		Stage school = model.createStage();
		school.setIdentifierValue("21");
		school.setFlightSchool(true);
		// Making the second stage current gives the writer a cross-reference to encode.
		configuration.setCurrentStage(school);
		return model;
	}

	@Test
	public void savedModelReadsBackWithItsSettingsStagesAndCurrentStage() throws Exception {
		DroneFlightModel original = newModelWithTwoStages();
		byte[] xml = write(original);
		String text = new String(xml, "UTF-8");
		assertTrue(text, text.contains("DroneFlight"));
		// The current stage is written as a path to index 1 of the stage list, counted from zero,
		// so it means the second stage.
		assertTrue(text, text.contains("currentStage=\"///@stage.1\""));

		DroneFlightModel loaded = (DroneFlightModel) read(xml, DroneFlightModel.class);
		// References are resolved here; the assertSame on the current stage below depends on this
		// call.
		loaded.propagate(loaded, loaded);

		Configuration2 configuration = loaded.getConfiguration();
		assertTrue(configuration.isImperialUnits());
		assertEquals(2, configuration.getShowDummyBackground());
		assertEquals(2, loaded.getStages().size());
		assertSame(loaded.getStages().get(1), configuration.getCurrentStage());
		assertTrue(configuration.getCurrentStage().isFlightSchool());
		List<AbstractTelemetryDisplay> saved = original.getStages().get(0).getTelemetryDisplays();
		List<AbstractTelemetryDisplay> read = loaded.getStages().get(0).getTelemetryDisplays();
		assertEquals(saved.size(), read.size());
		// Both the order and the class of every display must survive, so the element classes are
		// compared index by index.
		for (int i = 0; i < saved.size(); i++) {
			assertSame(saved.get(i).getElementClass(), read.get(i).getElementClass());
		}
		assertEquals(120, read.get(0).getPosition().getXValue(), 0);
		assertEquals(40, read.get(0).getPosition().getYValue(), 0);
		assertTrue(loaded.getInAppPurchases() != null);
	}

	@Test
	public void flightDataSnapshotCopiesItsChildren() throws Exception {
		// Flight data holds child elements, flight-school data and controller data, and the round
		// trip must carry them along.
		FlightData flightData = StateBinder.newFlightData(null);
		flightData.setAltitudeMeters(12.5f);
		flightData.setBatteryPercentage(77);
		flightData.setRecordingVideo(true);
		flightData.createFlightSchoolData().setInFlightSchoolMode(true);
		// Controller data is made with flightData as its parent and then set on it, unlike the
		// flight-school data, which comes from a create method.
		flightData.setSparkControllerData(StateBinder.newSparkControllerData(flightData));
		flightData.getSparkControllerData().setLeftUpDownCurrent(0.25);

		// read builds a new object graph; assertNotSame confirms the result is not the input.
		FlightData copy = (FlightData) read(write(flightData), FlightData.class);

		assertNotSame(flightData, copy);
		assertEquals(12.5f, copy.getAltitudeMeters(), 0);
		assertEquals(77, copy.getBatteryPercentage());
		assertTrue(copy.isRecordingVideo());
		assertTrue(copy.getFlightSchoolData().isInFlightSchoolMode());
		assertEquals(0.25, copy.getSparkControllerData().getLeftUpDownCurrent(), 0);

		SmartphoneData smartphoneData = StateBinder.newSmartphoneData(null);
		smartphoneData.setProximityNear(true);
		smartphoneData.setXPitch(-12f);
		smartphoneData.setYYaw(95f);
		SmartphoneData phoneCopy = (SmartphoneData) read(write(smartphoneData), SmartphoneData.class);
		assertTrue(phoneCopy.getProximityNear());
		assertEquals(-12f, phoneCopy.getXPitch(), 0);
		assertEquals(95f, phoneCopy.getYYaw(), 0);
	}

	@Test
	public void missingCurrentStageIsLoggedAndStaysAPlaceholder() throws Exception {
		// Points the current-stage reference at index 7 when only two stages exist, so resolution
		// must fail.
		String text = new String(write(newModelWithTwoStages()), "UTF-8").replace("///@stage.1", "///@stage.7");
		DroneFlightModel loaded = (DroneFlightModel) read(text.getBytes("UTF-8"), DroneFlightModel.class);
		List<ModelEvent> logged = new ArrayList<ModelEvent>();
		// The listener goes on before propagate so that the log entry written during resolution is
		// recorded.
		loaded.getLogger().addModelListener(recorder(logged));

		loaded.propagate(loaded, loaded);

		assertTrue(loaded.getConfiguration().getCurrentStage().isReferencePlaceHolder());
		// Exactly one entry is expected for the single bad reference; it points at the
		// configuration that holds the reference, and its message names the bad path.
		assertEquals(1, logged.size());
		LogEntry entry = (LogEntry) logged.get(0).getTarget();
		assertSame(loaded.getConfiguration(), entry.getReferencedElement());
		assertTrue(entry.getMessage(), entry.getMessage().contains("///@stage.7"));
	}

	@Test
	public void settingChangesReachListenersWithTheirPropertyNames() {
		// A new configuration from a new model; only changes made after addModelListener are seen.
		Configuration2 configuration = FlightBinder.newDroneFlightModel(null).createConfiguration();
		List<ModelEvent> events = new ArrayList<ModelEvent>();
		configuration.addModelListener(recorder(events));

		configuration.setImperialUnits(true);
		configuration.setImperialUnits(false);

		assertEquals(2, events.size());
		// Each setter call gives one event, and their type codes differ, 0 then 2; the test fixes
		// both numbers, so any change in how the model labels these events breaks it.
		assertEquals(0, events.get(0).getType());
		assertEquals("imperialUnits", events.get(0).getName());
		assertEquals(2, events.get(1).getType());
		assertFalse(configuration.isImperialUnits());
	}

	@Test
	public void codecRefusesAnUnknownClass() throws Exception {
		byte[] xml = write(newModelWithTwoStages());
		try {
			// String has no loader in the codec, and the exception message must say so.
			read(xml, String.class);
			fail("an unknown class must be refused");
		} catch (Exception expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("No loader found"));
		}
	}

	/**
	 * Adds the events from onAdd and onChange to the given list and ignores removals.
	 */
	private static ModelListener recorder(final List<ModelEvent> events) {
		return new ModelListener() {
			public void onAdd(ModelEvent evt) { events.add(evt); }
			public void onRemove(ModelEvent evt) { }
			public void onChange(ModelEvent evt) { events.add(evt); }
		};
	}
}
