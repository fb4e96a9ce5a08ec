// Shim for the obfuscated support name android.support.v4.app.u: the real FragmentPagerAdapter.
package android.support.v4.app;

public abstract class u extends FragmentPagerAdapter {
    public u(FragmentManager fm) {
        super(fm);
    }
}
