// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: a load error.
package n5;

/**
 * Carries no code or message, unlike the library's load error.
 */
public class k_2 {
}
