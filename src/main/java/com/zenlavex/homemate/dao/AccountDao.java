package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Account;

import java.util.List;

public class AccountDao extends BaseDao {

    public AccountDao() {
        primaryKey = "userId";
        tableName = "account";
    }

    public long saveAll(List<Account> list) {
        return saveRows(list);
    }

    /**
     * The account a user logs in with: the name given may be the user name, the phone or the
     * e-mail address.
     */
    public Account selectAccount(String userName) {
        // One name is bound to all three placeholders, so it matches whichever column holds it;
        // with several matches the first row returned is used.
        return selectOne(Account.class, "(userName = ? or phone = ? or email = ?) and delFlag = 0",
                userName, userName, userName);
    }

    public Account getAccountByUserId(String userId) {
        return selectOne(Account.class, "userId = ? and delFlag = 0", userId);
    }

    public Account getAccountByUserName(String userName) {
        return selectOne(Account.class, "userName = ? and delFlag = 0", userName);
    }

    public String getUserId(String userName) {
        Account account = selectAccount(userName);
        return account == null ? null : account.getUserId();
    }

    /**
     * Removes a family member's account from the current user's family.
     */
    public void deleteAccount(String childUserId, String curUserId) {
        // Locks on the same interned "lock" literal as BaseDao, so this delete never overlaps the
        // other DAOs' database work.
        synchronized ("lock") {
            // Removes the row outright, whatever its delFlag, and only within the current user's
            // family.
            db.delete(tableName, "userId = ? and familyId = ?", new String[]{childUserId, curUserId});
        }
    }
}
