// Stand-in for the LicensesDialog library's Apache Software License 2.0.
package d.a.a.h;

public final class a_2 extends License {
    public a_2() {
        // The summary is a fixed string here, whereas the library reads the summary and full text
        // from raw resources.
        super("Apache Software License 2.0",
                "Licensed under the Apache License, Version 2.0 (the \"License\");\n"
                        + "you may not use this file except in compliance with the License.\n"
                        + "You may obtain a copy of the License at\n\n"
                        + "   http://www.apache.org/licenses/LICENSE-2.0\n\n"
                        + "Unless required by applicable law or agreed to in writing, software\n"
                        + "distributed under the License is distributed on an \"AS IS\" BASIS,\n"
                        + "WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.\n"
                        + "See the License for the specific language governing permissions and\n"
                        + "limitations under the License.",
                "http://www.apache.org/licenses/LICENSE-2.0");
    }
}
