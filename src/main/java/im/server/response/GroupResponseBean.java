/*
 * Holds one group record as read from a server reply, with field names in underscore form so
 * accessors read like getGroup_name. GroupUtil.setGroupInfo copies id, name, head, number,
 * creation time and description into a GroupBean; the other fields are not copied by it.
 */
package im.server.response;

/**
 * 描述：群聊解析类
 */
public class GroupResponseBean {

    private int create_group_id;

    /**
     * create_time is a String and is passed on unparsed, so its format is whatever the reply held.
     */
    private String create_time;

    private String group_description;

    private String group_head;

    private int group_manage_size;

    private String group_name;

    /**
     * group_number becomes the account of the GroupBean built by setGroupInfo.
     */
    private String group_number;

    private int group_size;

    /**
     * group_type is a String here, while setGroupInfo ignores it and always sets the GroupBean
     * type to 0.
     */
    private String group_type;

    /**
     * id becomes the GroupBean group id; int fields such as this read 0 until set.
     */
    private int id;

    private int status;

    private int group_count;

    public int getGroup_count() {
        return group_count;
    }

    public void setGroup_count(int group_count) {
        this.group_count = group_count;
    }

    public int getCreate_group_id() {
        return create_group_id;
    }

    public void setCreate_group_id(int create_group_id) {
        this.create_group_id = create_group_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getGroup_description() {
        return group_description;
    }

    public void setGroup_description(String group_description) {
        this.group_description = group_description;
    }

    public String getGroup_head() {
        return group_head;
    }

    public void setGroup_head(String group_head) {
        this.group_head = group_head;
    }

    public int getGroup_manage_size() {
        return group_manage_size;
    }

    public void setGroup_manage_size(int group_manage_size) {
        this.group_manage_size = group_manage_size;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_number() {
        return group_number;
    }

    public void setGroup_number(String group_number) {
        this.group_number = group_number;
    }

    public int getGroup_size() {
        return group_size;
    }

    public void setGroup_size(int group_size) {
        this.group_size = group_size;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
