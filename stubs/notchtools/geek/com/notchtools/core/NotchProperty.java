// Stand-in for the notchtools library (not available here): the notch measurement handed to
// OnNotchCallBack. marginTop is the height in pixels that content should keep clear at the top.
package notchtools.geek.com.notchtools.core;

public class NotchProperty {
    private final int marginTop;

    public NotchProperty(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginTop() {
        return marginTop;
    }
}
