/*
 * Global mutable state shared by every screen; tests overwrite it before building views.
 */
package tsou.lib.config;

public class StaticConstant {

	// 屏幕宽度(像素),启动时设定
	public static int sWidth;
}
