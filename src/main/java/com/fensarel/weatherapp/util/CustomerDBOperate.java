/*
 * Stores CustomerSwitch records through LitePal behind a lazily created singleton, using each
 * record's title as its identity for duplicate checks and deletion. The private constructor calls
 * Connector.getDatabase() so the database is open before any query. getInstance is synchronized,
 * so concurrent first calls still build one instance.
 */
package com.fensarel.weatherapp.util;

import com.fensarel.weatherapp.bean.customer.CustomerSwitch;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class CustomerDBOperate {

    private static CustomerDBOperate mCustomerSwitch;

    private CustomerDBOperate(){
        Connector.getDatabase();
    }

    public static synchronized CustomerDBOperate getInstance(){
        if (mCustomerSwitch == null){
            mCustomerSwitch = new CustomerDBOperate();
        }
        return mCustomerSwitch;
    }

    public boolean saveCustomerSwitch(CustomerSwitch customerSwitch){
        if (customerSwitch != null){

            // Inserts only when no row has this title. Returns true on insert and false for null
            // or a duplicate title.
            int size = getInstance().queryCustomerSwitch(customerSwitch.getTitle());
            if (size == 0){
                customerSwitch.save();
                return true;
            }
        }
        return false;
    }

    public void updateCustomerSwitch(CustomerSwitch customerSwitch){
        if (customerSwitch != null){
            customerSwitch.save();
        }
    }

    public void updateCustomerSwitch(CustomerSwitch customerSwitch, String isShow){
        if (customerSwitch != null){
            // LitePal's updateAll writes this object's set fields into every row whose isShow
            // equals the argument, not only this record.
            customerSwitch.updateAll("isShow = ?", isShow);
        }
    }

    public List<CustomerSwitch> loadCustomerSwitchs(){
        List<CustomerSwitch> customerList = LitePal.findAll(CustomerSwitch.class);
        return customerList;
    }

    public int queryCustomerSwitch(){
        return LitePal.count(CustomerSwitch.class);
    }

    public int queryCustomerSwitch(String title){
        return LitePal.where("title = ?", title).count(CustomerSwitch.class);
    }

    public void deleteCustomerSwitch(CustomerSwitch customerSwitch){
        if (customerSwitch != null){
            // Removes every row carrying this title.
            LitePal.deleteAll(CustomerSwitch.class, "title = ?", customerSwitch.getTitle());
        }
    }

}
