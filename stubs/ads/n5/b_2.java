// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: the ad listener.
package n5;

public abstract class b_2 {
    /** Called when a load fails, which for this stand-in is every load that was handed no ad. */
    public void n(k_2 adError) {
    }
}
