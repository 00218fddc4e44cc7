// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: an ad request.
package n5;

public class e_2 {

    public static class a_2 {
        public e_2 c() {
            return new e_2();
        }
    }
}
