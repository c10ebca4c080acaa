/*
 * Holds a tag's app record: its id, project, bundle id, name and category, all as strings. It has
 * setters only.
 */
package cn.com.oblenex.venvy.domain.tags;

/**
 * App record of a tag.
 */
public class VideoSDKTagApp {
	private String _id;
	private String project;
	private String bundleId;
	private String name;
	private String cat;

	/**
	 * The setter name keeps the field's leading underscore.
	 */
	public void set_id(String _id) {
		this._id = _id;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}
}
