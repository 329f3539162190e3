package utility.branch;

/**
 * The kinds of channel company kept in channel_company.channelType. Broker companies sell under
 * a sales ID of their own.
 */
public enum ChannelType {
	BROKER("B", true),
	BANK("K", false),
	DIRECT("D", false),
	MPOS("M", false),
	OTHER("O", false);

	private final String code;
	private final boolean broker;

	ChannelType(String code, boolean broker) {
		this.code = code;
		this.broker = broker;
	}

	public String code() {
		return code;
	}

	public boolean broker() {
		return broker;
	}

	/** The type of a stored code; a code no type holds is OTHER. */
	public static ChannelType get(String code) {
		String c = code == null ? "" : code.trim();
		for (ChannelType t : values())
			if (t.code.equals(c))
				return t;
		return OTHER;
	}
}
