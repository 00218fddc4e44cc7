// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: a reward item.
package e6;

public interface a_2 {
}
