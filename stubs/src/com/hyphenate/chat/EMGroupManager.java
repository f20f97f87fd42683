package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: an in-process, in-memory message store; the IM
 * server is not rebuilt. Groups live in memory for the life of the process.
 */
public class EMGroupManager {
    /** Error code: the call needs a logged-in account. */
    static final int USER_NOT_LOGIN = 201;
    /** Error code: the group would hold more users than its options allow. */
    static final int GROUP_MEMBERS_FULL = 604;

    /** Options of a new group. */
    public static class EMGroupOptions {
        /** Most users the group may hold, the owner included. */
        public int maxUsers = 200;
    }

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** The groups are held in memory, so they are always loaded. */
    public void loadAllGroups() {
    }

    /** The groups the logged-in account owns or belongs to, oldest first. */
    public synchronized List<EMGroup> getAllGroups() {
        String me = client.getCurrentUser();
        List<EMGroup> mine = new ArrayList<>();
        for (EMGroup g : groups.values()) {
            if (me != null && (me.equals(g.getOwner()) || g.getMembers().contains(me))) {
                mine.add(g);
            }
        }
        return mine;
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** Creates a group owned by the logged-in account with the given members. */
    public synchronized EMGroup createGroup(String groupName, String desc, String[] members, String reason,
                                            EMGroupOptions option) throws HyphenateException {
        String owner = client.getCurrentUser();
        if (owner == null) {
            throw new HyphenateException(USER_NOT_LOGIN, "User is not logged in");
        }
        List<String> list = new ArrayList<>();
        if (members != null) {
            for (String m : members) {
                if (m != null && !m.equals(owner) && !list.contains(m)) {
                    list.add(m);
                }
            }
        }
        int max = option == null ? new EMGroupOptions().maxUsers : option.maxUsers;
        if (list.size() + 1 > max) {
            throw new HyphenateException(GROUP_MEMBERS_FULL, "The group can hold at most " + max + " users");
        }
        EMGroup group = new EMGroup(UUID.randomUUID().toString().replace("-", ""), groupName, owner, list);
        groups.put(group.getGroupId(), group);
        return group;
    }
}
