package com.sydaro.droneflight.binding.view;

import com.sydaro.droneflight.inapppurchases.AbstractInAppPurchases;
import com.sydaro.droneflight.inapppurchases.xml.InAppPurchasesXml;

import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

/**
 * Helper class to aggregate static methods from other codecs.
 */
public class ViewBinder {

	/**
	 * Populates a {@link AbstractInAppPurchases} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static AbstractInAppPurchases loadView(AbstractInAppPurchases model, Element element, String reference) {
		// With no model given, the new one has a null parent. Pass one from newView(parent) to
		// keep a parent.
		if (model == null) {
			model = newView((GenericModel) null);
		}
		// The reference is set before InAppPurchasesXml reads, so it stays even if the read
		// throws.
		model.setReference(reference);
		InAppPurchasesXml.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link AbstractInAppPurchases} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveView(AbstractInAppPurchases model, Element element, String reference) {
		// Returns the codec's result, which need not be the given element.
		return InAppPurchasesXml.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link AbstractInAppPurchases}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static AbstractInAppPurchases newView(GenericModel parent) {
		// Same class as loadView and saveView use.
		return new InAppPurchasesXml(parent);
	}

}
