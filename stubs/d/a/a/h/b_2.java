// Stand-in for the LicensesDialog library's Creative Commons Attribution 3.0 Unported licence.
package d.a.a.h;

public final class b_2 extends License {
    public b_2() {
        super("Creative Commons Attribution 3.0 Unported",
                "Licensed under the Creative Commons Attribution 3.0 Unported License.\n"
                        + "To view a copy of this license, visit http://creativecommons.org/licenses/by/3.0/",
                "http://creativecommons.org/licenses/by/3.0/");
    }
}
