// Stand-in for the notchtools library (not available here): the callback that receives the notch
// measurement.
package notchtools.geek.com.notchtools.core;

public interface OnNotchCallBack {
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
