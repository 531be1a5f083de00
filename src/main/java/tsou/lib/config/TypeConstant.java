/*
 * Type tag strings; PRODUCT serves as the result message and as the intent type.
 */
package tsou.lib.config;

public class TypeConstant {

	public static final String PRODUCT = "product";
}
