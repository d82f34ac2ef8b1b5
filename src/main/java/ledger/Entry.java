package ledger;

import java.util.Date;

/**
 * Entry object that holds one recorded run of a user's code
 */
public class Entry {

	/**
	 * Each field stays null until its setter is called, and no setter checks its argument.
	 */
	private Date time;
	private String host;
	private String code;

	/**
	 * Sets the time of the run
	 */
	public void setTime(Date time) {
		this.time = time;
	}

	/**
	 * Returns the time of the run
	 */
	public Date getTime() {
		// Returns the stored Date itself, so changing it changes this entry.
		return time;
	}

	/**
	 * Sets the name of the host the run was made on
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Returns the name of the host the run was made on
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Sets the code that was recorded in the run
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Returns the code that was recorded in the run
	 */
	public String getCode() {
		return code;
	}

}
