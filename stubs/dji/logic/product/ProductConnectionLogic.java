// Stand-in for the drone SDK's internal class ProductConnectionLogic (the SDK's internals are not available here).
package dji.logic.product;

public class ProductConnectionLogic {
}
