/*
 * Stand-in for LitePal's model base class (org.litepal.crud.LitePalSupport): a model that
 * org.litepal.LitePal stores; save() inserts it the first time and updates its row after that.
 */
package org.litepal.crud;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    private transient long baseObjId;

    public boolean save() {
        long id = LitePal.store(this, baseObjId);
        if (id <= 0) {
            return false;
        }
        assignId(id);
        return true;
    }

    /** Keeps the row id, and copies it into the model's own "id" field when it has one. */
    public void assignId(long id) {
        baseObjId = id;
        for (Class<?> c = getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                if (field.getType() == long.class) {
                    field.setLong(this, id);
                } else if (field.getType() == int.class) {
                    field.setInt(this, (int) id);
                }
                return;
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }
        }
    }
}
