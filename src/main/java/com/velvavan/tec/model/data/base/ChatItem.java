/*
 * Parcelable copy of one chat-list row: the same id, counters and last-message strings as
 * ChatListResponse.ChatItemInfo, plus an isSelected flag, so a row can travel between Android
 * components in a Bundle or Intent. writeToParcel and the Parcel constructor must handle fields in
 * the same order, and CREATOR is what Android uses to rebuild instances.
 */
package com.velvavan.tec.model.data.base;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatItem implements Parcelable {

    /**
     * Android looks up this static CREATOR field by name when unparcelling; createFromParcel
     * delegates to the Parcel constructor and newArray returns an array of nulls of the given
     * size.
     */
    public static final Creator<ChatItem> CREATOR = new Creator<ChatItem>() {
        @Override
        public ChatItem createFromParcel(Parcel parcel) {
            return new ChatItem(parcel);
        }

        @Override
        public ChatItem[] newArray(int size) {
            return new ChatItem[size];
        }
    };
    private long id;

    private int message_count;
    private int doctor_msgcnt;
    private int user_msgcnt;
    private String lastmsg_at;
    private String created_at;
    private String last_sender;
    private String last_message;
    private String lastmsg_time;

    /**
     * Local selection state, false by default; carried through parcelling but absent from
     * ChatItemInfo.
     */
    private boolean isSelected = false;

    /**
     * Empty constructor for building an item field by field with the setters.
     */
    public ChatItem() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order is id, three int counters, five strings, then the flag; the Parcel constructor
        // reads in exactly this order, and adding or moving a field in only one of the two shifts
        // every later read.
        parcel.writeLong(this.id);
        parcel.writeInt(this.message_count);
        parcel.writeInt(this.doctor_msgcnt);
        parcel.writeInt(this.user_msgcnt);
        parcel.writeString(this.lastmsg_at);
        parcel.writeString(this.created_at);
        parcel.writeString(this.last_sender);
        parcel.writeString(this.last_message);
        parcel.writeString(this.lastmsg_time);
        // Written as one byte, 1 for true and 0 for false.
        parcel.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }

    public ChatItem(Parcel parcel) {
        this.id = parcel.readLong();
        this.message_count = parcel.readInt();
        this.doctor_msgcnt = parcel.readInt();
        this.user_msgcnt = parcel.readInt();
        this.lastmsg_at = parcel.readString();
        this.created_at = parcel.readString();
        this.last_sender = parcel.readString();
        this.last_message = parcel.readString();
        this.lastmsg_time = parcel.readString();
        // Any nonzero byte reads back as true, so 1 restores true and 0 restores false.
        isSelected = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getDoctor_msgcnt() {
        return doctor_msgcnt;
    }

    public long getId() {
        return id;
    }

    public String getLast_message() {
        return last_message;
    }

    public String getLast_sender() {
        return last_sender;
    }

    public String getLastmsg_at() {
        return lastmsg_at;
    }

    public String getLastmsg_time() {
        return lastmsg_time;
    }

    public int getMessage_count() {
        return message_count;
    }

    public int getUser_msgcnt() {
        return user_msgcnt;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDoctor_msgcnt(int doctor_msgcnt) {
        this.doctor_msgcnt = doctor_msgcnt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLast_message(String last_message) {
        this.last_message = last_message;
    }

    public void setLast_sender(String last_sender) {
        this.last_sender = last_sender;
    }

    public void setLastmsg_at(String lastmsg_at) {
        this.lastmsg_at = lastmsg_at;
    }

    public void setLastmsg_time(String lastmsg_time) {
        this.lastmsg_time = lastmsg_time;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUser_msgcnt(int user_msgcnt) {
        this.user_msgcnt = user_msgcnt;
    }
}
