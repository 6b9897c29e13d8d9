/*
 * Plain mutable holder for a version request's result, as RequestCallback casts it. All fields are
 * public and unvalidated, and toString renders each one, wrapping string fields in single quotes,
 * so a null string prints as 'null'.
 */
package app.model;

public class VersionData {
	public int minVersion;
	public int currentVersion;
	public int recommendVersion;
	public int recommendIntervalDay;
	public String description;
	public String logLevel;
	public String logAcceptVersion;
	public int logSampling;
	public int code;

	@Override
	public String toString() {
		return "VersionData{" +
				"minVersion=" + minVersion +
				", currentVersion=" + currentVersion +
				", recommendVersion=" + recommendVersion +
				", recommendIntervalDay=" + recommendIntervalDay +
				", description='" + description + '\'' +
				", logLevel='" + logLevel + '\'' +
				", logAcceptVersion='" + logAcceptVersion + '\'' +
				", logSampling=" + logSampling +
				", code=" + code +
				'}';
	}
}
