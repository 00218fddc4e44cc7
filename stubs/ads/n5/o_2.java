// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: the reward listener.
package n5;

public interface o_2 {
    void g(e6.a_2 item);
}
