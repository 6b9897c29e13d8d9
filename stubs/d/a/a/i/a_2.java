// Stand-in for the LicensesDialog library's Notice: one library with its link, copyright and licence.
package d.a.a.i;

import d.a.a.h.License;

public final class a_2 {
    public final String name;

    public final String url;

    public final String copyright;

    public final License license;

    public a_2(String name, String url, String copyright, License license) {
        this.name = name;
        this.url = url;
        this.copyright = copyright;
        this.license = license;
    }
}
