// Stand-in for the LicensesDialog library's License base: a licence's name, short text and link.
package d.a.a.h;

public abstract class License {
    public final String name;

    public final String summary;

    public final String url;

    protected License(String name, String summary, String url) {
        this.name = name;
        this.summary = summary;
        this.url = url;
    }
}
