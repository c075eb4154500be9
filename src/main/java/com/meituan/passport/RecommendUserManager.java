/*
 * Keeps the recommended-user list shown at login and writes it to storage. The list is a
 * LimitUserList<RecommendBean> created with a limit of 3, and the newest login is kept at index 0.
 * addRecommendUser and updateRecommendUser change the list, and initRecommendUserList replaces it
 * with the stored copy. Each change ends in saveRecommendUserList, which turns the list into a
 * string under the instance lock and queues it as a SaveUserListTask on a single-thread executor.
 * The list-touching methods are synchronized on the one instance that getInstance returns, and the
 * queued writes reach storage in the order they were made.
 */
package com.meituan.passport;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.sso.SSOSharePrefrenceHelper;
import com.meituan.passport.utils.LimitUserList;
import com.meituan.passport.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.DateFormatter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 管理推荐用户列表
 */
public final class RecommendUserManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The pattern gives fixed-width digit groups for date and time joined by an underscore, so
     * loginTime strings sort in the same order as the times they record.
     */
    public static final DateFormatter dateFormat;

    static {
        PaladinReporter.reportId(-5997474491678034078L);
        dateFormat = new DateFormatter("yyyyMMdd_HHmmss");
    }

    /**
     * volatile is what makes the double-checked locking in getInstance work: another thread never
     * sees a reference to an object that is only partly built.
     */
    public static volatile RecommendUserManager sInstance = null;

    // The saves run one at a time, in the order they were queued.
    private static final Executor SAVE_EXECUTOR = Jarvis.newSingleThreadExecutor("passport_recommend_save");

    /**
     * This is null until initRecommendUserList or addRecommendUser runs, and every reader treats
     * null the same as an empty list.
     */
    public LimitUserList<RecommendBean> recommendUsers;
    public LimitUserList<RecommendUserManager> managerList;
    // 为 true 时，初始化列表不再处理旧推荐列表的转换
    public boolean oldListConverted = false;

    public RecommendUserManager() {
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch handles the
        // call and the body below is skipped; every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4534389)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4534389);
            return;
        }
        if (managerList == null) {
            managerList = new LimitUserList<>(3);
        }
    }

    public static RecommendUserManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4550010)) {
            return (RecommendUserManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4550010);
        }
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two threads from both building one.
        if (sInstance == null) {
            synchronized (RecommendUserManager.class) {
                if (sInstance == null) {
                    sInstance = new RecommendUserManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * The annotation is kept only in source, so nothing checks the int at runtime; valid values
     * are the ones getCreateUserApiType returns.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CreateUserApiType {
    }

    // 根据api type判断createUserApiType
    public final int getCreateUserApiType(String authType) {
        if (PatchProxy.isSupport(new Object[]{authType}, this, changeQuickRedirect, 5961122)) {
            return (int) PatchProxy.accessDispatch(new Object[]{authType}, this, changeQuickRedirect, 5961122);
        }
        // -999 marks an unknown or empty auth type, and addRecommendUser refuses it. For example
        // "weixin" maps to 600, and apiTypeToString(600) gives "weixin" back.
        if (TextUtils.isEmpty(authType)) {
            return -999;
        }
        switch (authType) {
            case "account":
                return 100;
            case "wangzheng":
                return 1300;
            case "dynamic":
                return 200;
            case "tencent":
                return 700;
            case "weixin":
                return 600;
            case "china_tele":
                return 400;
            case "china_unicom":
                return 500;
            case "china_mobile":
                return 300;
            default:
                break;
        }
        return -999;
    }

    /**
     * 添加推荐用户
     *
     * @param newUser           新用户
     * @param createUserApiType 创建新用户的api type
     */
    public final synchronized void addRecommendUser(User newUser, @CreateUserApiType int createUserApiType) {
        if (PatchProxy.isSupport(new Object[]{newUser, createUserApiType},
                this, changeQuickRedirect, 4450491)) {
            PatchProxy.accessDispatch(new Object[]{newUser, createUserApiType},
                    this, changeQuickRedirect, 4450491);
            return;
        }
        LogUtils.log("addRecommendUser", "newUser is: ", newUser != null ? String.valueOf(newUser.id) : "");
        // A user with no mobile or no loginAuthTicket never enters the list.
        if (newUser == null || TextUtils.isEmpty(newUser.mobile) ||
                TextUtils.isEmpty(newUser.loginAuthTicket)) {
            return;
        }
        if (createUserApiType == -999) {
            return;
        }
        LogUtils.log("RecommendableUserManager.addUser",
                "userid = " + newUser.id, "createUserApiType = " + createUserApiType);
        // The list is created here if it was not loaded yet; a later initRecommendUserList
        // replaces it with the stored list.
        if (recommendUsers == null) {
            recommendUsers = new LimitUserList<>(3);
        }

        RecommendBean bean = new RecommendBean();
        bean.phoneNum = newUser.mobile;
        bean.userId = newUser.id;
        bean.userName = newUser.username;
        bean.avatarUrl = newUser.avatarurl;
        bean.ticket = newUser.loginAuthTicket;
        bean.createUserApiType = createUserApiType;
        bean.isSystemUsername = newUser.isSystemUsername ? 1 : 0;
        bean.loginTime = getTimeForFormat();
        bean.isLastLogin = 1;
        // contains uses RecommendBean.equals. Both branches leave the new bean at index 0, and the
        // else branch first removes the old matching entry so the user is listed once. For
        // example, if B logs in again while the list is [A, B, C], the list becomes [B, A, C].
        if (!recommendUsers.contains(bean)) {
            recommendUsers.add(0, bean);
        } else {
            recommendUsers.remove(bean);
            recommendUsers.add(0, bean);
        }

        // 确保最新登录用户唯一
        resetLastLoginFlag();
        // The save comes after the flag reset, so the saved string has only the head entry marked
        // as last login.
        saveRecommendUserList();
    }

    public final synchronized boolean deleteRecommendUser(long userId) {
        if (PatchProxy.isSupport(new Object[]{ userId },
                this, changeQuickRedirect, 12748256)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ userId },
                    this, changeQuickRedirect, 12748256);
        }
        LogUtils.log("deleteRecommendUser", "deleteUser userId is: ", String.valueOf(userId));
        if (recommendUsers == null || recommendUsers.size() == 0) {
            return false;
        }
        boolean isDeleted = false;
        // Removing through the iterator lets the loop keep going. It removes every entry with this
        // id, not just the first one.
        Iterator<RecommendBean> iterator = recommendUsers.iterator();
        while (iterator.hasNext()) {
            RecommendBean user = iterator.next();
            if (user != null && user.userId == userId) {
                iterator.remove();
                isDeleted = true;
                continue;
            }
        }
        // Storage is written only when something was actually removed.
        if (isDeleted) {
            saveRecommendUserList();
        }
        return isDeleted;
    }

    public final synchronized RecommendBean getLatestUser() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, 16233492)) {
            return (RecommendBean) PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, 16233492);
        }
        if (recommendUsers == null || recommendUsers.size() == 0) {
            return null;
        }
        // Index 0 holds the user who was added most recently.
        return recommendUsers.get(0);
    }

    public final synchronized RecommendBean getUserById(long id) {
        if (PatchProxy.isSupport(new Object[]{id},
                this, changeQuickRedirect, 12565108)) {
            return (RecommendBean) PatchProxy.accessDispatch(new Object[]{id},
                    this, changeQuickRedirect, 12565108);
        }
        if (recommendUsers == null || recommendUsers.size() == 0) {
            return null;
        }

        for (RecommendBean user : recommendUsers) {
            if (user != null && user.userId == id) {
                return user;
            }
        }
        return null;
    }

    public final synchronized void initRecommendUserList() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, 10838206)) {
            PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, 10838206);
            return;
        }
        LogUtils.log("initRecommendUserList start", "", "");
        // This replaces the whole list in memory, so anything added before loading is dropped.
        recommendUsers = SSOSharePrefrenceHelper.getRecommendUserList();

        // The head is marked as last login once per storage flag. Even so, the list is saved again
        // on each call when it is not empty and oldListConverted is false.
        if (recommendUsers != null && !oldListConverted && recommendUsers.size() > 0) {
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(ContextHolder.getContext(),
                    "homepage_passport", 2);
            if (!cipStorageCenter.getBoolean("has_convert_old_recommend_list", false)) {
                cipStorageCenter.setBoolean("has_convert_old_recommend_list", true);
                RecommendBean lastLoginUser = recommendUsers.get(0);
                if (lastLoginUser != null) {
                    lastLoginUser.isLastLogin = 1;
                }
            }
            saveRecommendUserList();
        }
        LogUtils.log("initRecommendUserList done", "user list is: ",
                recommendUsers != null ? recommendUsers.toString() : "");

    }

    private static String getTimeForFormat() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6385520)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6385520);
        }
        // The time is taken from the device clock at the moment the bean is built.
        return dateFormat.format(new Date());
    }

    public final synchronized boolean hasMultipleUsers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5865996)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5865996);
        }
        return recommendUsers != null && recommendUsers.size() > 1;
    }

    public final synchronized void saveRecommendUserList() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, 4989936)) {
            PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, 4989936);
            return;
        }
        // Nothing is written before the list is loaded. An emptied list is saved as "[]", so a
        // deleted last user stays deleted.
        if (recommendUsers == null) {
            return;
        }
        // The string is built while the lock is held, so a queued write keeps this exact state
        // even if the list changes before it runs.
        String userListString = recommendUsers.size() == 0 ? "[]" : recommendUsers.toString();
        LogUtils.log("saveRecommendUserList", "", "");
        SAVE_EXECUTOR.execute(new SaveUserListTask(userListString));
    }

    // 确保最新登录用户唯一
    private void resetLastLoginFlag() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, 2797008)) {
            PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, 2797008);
            return;
        }
        if (recommendUsers != null && recommendUsers.size() > 1) {
            // The loop starts at 1, so index 0 keeps its flag and every other entry is cleared.
            // get(i) expects the list to hold no null entries.
            for (int i = 1; i < recommendUsers.size(); i++) {
                // 其余用户最新登录标志位置为0
                recommendUsers.get(i).isLastLogin = 0;
            }
        }
    }

    /**
     * 用传入的用户信息更新列表中已存在的推荐用户
     *
     * @param user User
     */
    public final void updateRecommendUser(User user) {
        if (PatchProxy.isSupport(new Object[]{user},
                this, changeQuickRedirect, 11228825)) {
            PatchProxy.accessDispatch(new Object[]{user},
                    this, changeQuickRedirect, 11228825);
            return;
        }
        LogUtils.log("updateRecommendUser", "user is: ", user != null ? String.valueOf(user.id) : "");
        if (user == null) {
            return;
        }
        RecommendBean newUser = new RecommendBean();
        // The stored entry is looked up before the lock is taken; copyFromUser gets null when the
        // id is not in the list.
        newUser.copyFromUser(getUserById(user.id), user);
        synchronized (this) {
            if (PatchProxy.isSupport(new Object[]{newUser},
                    this, changeQuickRedirect, 6945776)) {
                PatchProxy.accessDispatch(new Object[]{newUser},
                        this, changeQuickRedirect, 6945776);
                return;
            }
            LogUtils.log("updateRecommendUser", "user is: ", String.valueOf(newUser.userId));
            // An unloaded list is read from storage first, so the update changes the stored
            // entries.
            if (recommendUsers == null) {
                initRecommendUserList();
            }
            // Only users already in the list are updated, and each keeps its place. For example,
            // updating B in [A, B, C] leaves B at index 1.
            if (recommendUsers != null && recommendUsers.contains(newUser)) {
                int position = recommendUsers.indexOf(newUser);
                recommendUsers.remove(newUser);
                recommendUsers.add(position, newUser);
                saveRecommendUserList();
            }
        }
    }

    public final String apiTypeToString(int createUserApiType) {
        if (PatchProxy.isSupport(new Object[]{createUserApiType},
                this, changeQuickRedirect, 3546448)) {
            return (String) PatchProxy.accessDispatch(new Object[]{createUserApiType},
                    this, changeQuickRedirect, 3546448);
        }
        // This is the reverse of getCreateUserApiType. An unknown value gives the string "-999"
        // rather than null.
        switch (createUserApiType) {
            case 100:
                return "account";
            case 200:
                return "dynamic";
            case 300:
                return "china_mobile";
            case 400:
                return "china_tele";
            case 500:
                return "china_unicom";
            case 600:
                return "weixin";
            case 700:
                return "tencent";
            case 1300:
                return "wangzheng";
            default:
                return "-999";
        }
    }

    public final synchronized List<RecommendBean> getRecommendUserList() {
        // This returns the live list, not a copy; changes made through it skip both the lock and
        // saveRecommendUserList.
        return recommendUsers;
    }

    public final void setOldListConverted(boolean oldListConverted) {
        // Setting this to true before initRecommendUserList skips the marking of the head entry
        // and the save that follows it.
        this.oldListConverted = oldListConverted;
    }
}
