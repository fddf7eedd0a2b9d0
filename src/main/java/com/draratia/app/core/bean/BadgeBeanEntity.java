/*
 * An earned badge kept in ObjectBox: the badge's id, name, icon and description and the time it
 * was saved (creatTime).
 */
package com.draratia.app.core.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The annotation makes ObjectBox store this type and include it in the generated MyObjectBox
 * model.
 */
@Entity
public class BadgeBeanEntity {
    /**
     * ObjectBox assigns this: a put with id 0 inserts a new object and sets its id, while a put
     * with a nonzero id replaces the stored object with that id.
     */
    @Id
    private long id;
    /**
     * The badge's own id from the catalog (BadgeBean.getId), kept apart from the ObjectBox id
     * above.
     */
    private int badgeId;
    private String name;
    private String icon;
    private String description;
    /**
     * Set when the badge is saved; stays 0 if the caller never sets it.
     */
    private long creatTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }
}
