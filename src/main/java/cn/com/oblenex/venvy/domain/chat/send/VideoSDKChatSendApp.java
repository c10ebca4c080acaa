/*
 * Describes the app record nested inside VideoSDKChatSendMsg: category, name, owner, package name,
 * project and id strings plus a VideoSDKChatSendConfig object. Each getter returns its field and
 * each setter replaces it, with no validation.
 */
package cn.com.oblenex.venvy.domain.chat.send;

public class VideoSDKChatSendApp {

    private String cat;
    /**
     * The only non-string field. The config object is held by reference, so changes made through
     * getConfig() are seen by every holder of this instance.
     */
    private VideoSDKChatSendConfig config;
    private String name;
    private String owner;
    private String packageName;
    private String project;
    /**
     * _id keeps its leading underscore in the field name and in the get_id/set_id accessors.
     */
    private String _id;

    public String getCat() {
        return cat;
    }

    public VideoSDKChatSendConfig getConfig() {
        return config;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProject() {
        return project;
    }

    public String get_id() {
        return _id;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setConfig(VideoSDKChatSendConfig config) {
        this.config = config;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
