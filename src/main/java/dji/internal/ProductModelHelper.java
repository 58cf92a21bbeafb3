/*
 * Sorts the connected product into a numeric category by checking its model enum against fixed
 * groups. Each helper uses the model it is given, or reads the current product's model when passed
 * null. A model that is still null counts as no match.
 */
package dji.internal;

import dji.common.product.Model;
import dji.sdksharedlib.extension.ExtensionUtil;

public class ProductModelHelper {

    /**
     * Reads the model once and tests the groups in order: professional gives 6, Mavic Pro gives 3,
     * the Phantom family gives 4, and anything else gives 0. For example, MATRICE_210 returns 6
     * and PHANTOM_4_PRO returns 4. A null model makes each helper re-read the product value, and
     * if that is still null the result is 0.
     */
    public static int getModelCategory() {
        Model model = (Model) ExtensionUtil.getProductValue("ModelName");

        if (isProfessionalModel(model)) {
            return 6;
        }

        if (isMavicPro(model)) {
            return 3;
        }

        return isPhantomFamily(model) ? 4 : 0;
    }

    /**
     *  Check if current model belongs to professional model family
     *
     * @param model model to check against groups of models
     * @return professional model
     */
    public static boolean isProfessionalModel(Model model) {
        // A null argument means "ask the SDK cache now", so callers can check the live product
        // without fetching it themselves.
        Model targetModel = (model == null) ? (Model) ExtensionUtil.getProductValue("ModelName") : model;

        if (targetModel != null) {
            return (targetModel == Model.INSPIRE_1 ||
                    targetModel == Model.INSPIRE_1_PRO ||
                    targetModel == Model.INSPIRE_1_RAW ||
                    targetModel == Model.MATRICE_100 ||
                    targetModel == Model.ZENMUSE_Z3 ||
                    targetModel == Model.INSPIRE_2 ||
                    targetModel == Model.MATRICE_200 ||
                    targetModel == Model.MATRICE_210 ||
                    targetModel == Model.MATRICE_210_RTK);
        }
        return false;
    }

    /**
     * Check if given model is a mavic pro
     *
     * @param model model
     * @return mavic pro
     */
    public static boolean isMavicPro(Model model) {
        // Only MAVIC_PRO matches. Every other model, and a product with no model, returns false.
        Model targetModel = (model == null) ? (Model) ExtensionUtil.getProductValue("ModelName") : model;

        if (targetModel != null) {
            return targetModel == Model.MAVIC_PRO;
        }
        return false;
    }

    public static boolean isPhantomFamily(Model model) {
        // The group holds four Phantom 3 models and three Phantom 4 models. Any other model
        // returns false.
        Model targetModel = (model == null) ? (Model) ExtensionUtil.getProductValue("ModelName") : model;

        if (targetModel != null) {
            return (targetModel == Model.Phantom_3_4K ||
                    targetModel == Model.PHANTOM_3_ADVANCED ||
                    targetModel == Model.PHANTOM_3_PROFESSIONAL ||
                    targetModel == Model.PHANTOM_3_STANDARD ||
                    targetModel == Model.PHANTOM_4 ||
                    targetModel == Model.PHANTOM_4_PRO ||
                    targetModel == Model.PHANTOM_4_ADV);
        }
        return false;
    }
}
