// Stand-in for Google Mobile Ads (not served here), under the shrunk name the app uses: a banner size.
package n5;

public class f_2 {
    public static final f_2 k = new f_2();
}
