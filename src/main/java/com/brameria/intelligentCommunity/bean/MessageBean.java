package com.brameria.intelligentCommunity.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Name and avatar of a chat partner, kept per chat id in message.db so that the conversation list
 * can show them.
 */
@Entity
public class MessageBean {

    @Id(autoincrement = true)
    private Long id;
    private String chatId;
    private String name;
    private String img;

    public MessageBean(Long id, String chatId, String name, String img) {
        this.id = id;
        this.chatId = chatId;
        this.name = name;
        this.img = img;
    }

    public MessageBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
