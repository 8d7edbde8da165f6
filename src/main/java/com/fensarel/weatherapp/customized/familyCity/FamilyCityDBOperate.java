/*
 * Keeps FamilyCity rows in the LitePal database behind one lazily built instance whose constructor
 * opens the database through Connector. Each lookup, delete and update is keyed on the row id,
 * which is turned into a string for the "id = ?" clause.
 */
package com.fensarel.weatherapp.customized.familyCity;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class FamilyCityDBOperate {

    private static FamilyCityDBOperate mFamilyCityDBOperate;

    private FamilyCityDBOperate() {
        Connector.getDatabase();
    }

    /**
     * Synchronized so two threads cannot each build an instance and open the database twice.
     */
    public static synchronized FamilyCityDBOperate getInstance() {

        if (null == mFamilyCityDBOperate) {
            mFamilyCityDBOperate = new FamilyCityDBOperate();
        }
        return mFamilyCityDBOperate;
    }

    public void deleteFamilyCity(FamilyCity mFamilyCity) {
        if (null != mFamilyCity) {
            // A null argument is ignored; otherwise every row whose id matches is deleted, which
            // with a unique id is at most one.
            LitePal.deleteAll(FamilyCity.class, "id = ?", mFamilyCity.getId() + "");
        }
    }

    /**
     * 获取全部家乡
     */
    public List<FamilyCity> loadFamilyCity() {

        return LitePal.findAll(FamilyCity.class);
    }


    /**
     * 按唯一标识 id 查询数据条数
     */
    public int querFamilyCity(FamilyCity mFamilyCity) {
        return LitePal.where("id = ?", mFamilyCity.getId() + "").count(FamilyCity.class);
    }

    /**
     * 查询数据条数
     */
    public int queryFamilyCity() {
        return LitePal.count(FamilyCity.class);
    }

    /**
     * 保存家乡
     */
    public boolean saveFamilyCity(FamilyCity mFamilyCity) {

        if (null != mFamilyCity) {
            /**
             * 查询先，存在则不保存，不存在才保存
             */
            if (getInstance().querFamilyCity(mFamilyCity) == 0) {
                mFamilyCity.save();
                return true;
            }
        }
        return false;
    }

    public void updateAllFamilyCity(FamilyCity mFamilyCity) {
        if (null != mFamilyCity) {
            // updateAll writes to every row matching the clause, whereas updateFamilyCity below
            // targets the single row with the given id.
            mFamilyCity.updateAll("id = ?", mFamilyCity.getId() + "");
        }
    }

    public void updateFamilyCity(FamilyCity mFamilyCity) {
        if (null != mFamilyCity) {
            mFamilyCity.update(mFamilyCity.getId());
        }
    }

}
