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
	public static AbstractInAppPurchases loadInAppPurchases(AbstractInAppPurchases model, Element element, String reference) {
		// With no model given, the new one has a null parent. Pass one from newInAppPurchases(parent) to
		// keep a parent.
		if (model == null) {
			model = newInAppPurchases((GenericModel) null);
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
	public static Element saveInAppPurchases(AbstractInAppPurchases model, Element element, String reference) {
		// Returns the codec's result, which need not be the given element.
		return InAppPurchasesXml.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link AbstractInAppPurchases}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static AbstractInAppPurchases newInAppPurchases(GenericModel parent) {
		// Same class as loadInAppPurchases and saveInAppPurchases use.
		return new InAppPurchasesXml(parent);
	}

}
