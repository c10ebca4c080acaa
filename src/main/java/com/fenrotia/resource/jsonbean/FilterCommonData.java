package com.fenrotia.resource.jsonbean;

/**
 * A fixed filter option (free, use, copyright): label, id sent to the server and the tick.
 */
public class FilterCommonData {
	private String name;
	private String id;
	private boolean select;

	/**
	 * The builder has no tick, so every new option starts unselected.
	 */
	private FilterCommonData(Builder builder) {
		this.name = builder.name;
		this.id = builder.id;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * Each build() makes a new option from the name and id set so far, so one builder serves several.
	 */
	public static class Builder {
		private String name;
		private String id;

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public Builder id(String id) {
			this.id = id;
			return this;
		}

		/**
		 * Each call makes a separate option. Later builder changes do not affect earlier ones.
		 */
		public FilterCommonData build() {
			return new FilterCommonData(this);
		}
	}
}
