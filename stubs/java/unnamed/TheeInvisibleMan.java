// Stand-in for a code-protection library's Application class: only the constructor Vivid Player calls.
package unnamed;

public class TheeInvisibleMan extends android.app.Application {
    public TheeInvisibleMan(int mode) {
        super();
    }
}
