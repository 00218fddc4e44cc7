// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: native ad options.
package b6;

public class b_2 {

    public static class a_2 {
        public b_2 a() {
            return new b_2();
        }
    }
}
