/*
 * One health entry of one day, kept in ObjectBox: its name, its day (date), level, count, score,
 * weight and sync flag. The fields are package-private so ObjectBox reads them directly, since
 * the HealthEntryFields accessors use other names (getName for entryName, getTime for date).
 */
package com.draratia.app.core.bean;

import app.health.HealthEntryFields;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class HealthEntry implements HealthEntryFields {
    @Id
    long id;
    String entryName;
    long date;
    int level;
    int count;
    float score;
    float weight;
    boolean synced;

    @Override
    public int getId() {
        return (int) id;
    }

    @Override
    public HealthEntry setScore(float v) {
        score = v;
        return this;
    }

    @Override
    public boolean isSynced() {
        return synced;
    }

    @Override
    public HealthEntry setTime(long v) {
        date = v;
        return this;
    }

    @Override
    public HealthEntry setCount(int v) {
        count = v;
        return this;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public HealthEntry setName(String v) {
        entryName = v;
        return this;
    }

    @Override
    public String getName() {
        return entryName;
    }

    @Override
    public float getScore() {
        return score;
    }

    @Override
    public float getWeight() {
        return weight;
    }

    @Override
    public long getTime() {
        return date;
    }

    @Override
    public HealthEntry setLevel(int v) {
        level = v;
        return this;
    }
}
