/*
 * Keeps one lazily created PrivilegeFaceBean list for the process. resetHelper asks
 * PersonalRequest to fetch the noble face list, and setList stores a list after sorting it in
 * place by the beans' natural order.
 */
package com.eldanex.qiqi.manager;

import com.eldanex.qiqi.model.PrivilegeFaceBean;
import com.eldanex.qiqi.request.PersonalRequest;

import java.util.ArrayList;
import java.util.Collections;

public class PrivilegeFaceHelper {
    
    private static PrivilegeFaceHelper instance = null;
    
    private ArrayList<PrivilegeFaceBean> privilegeList;
    private PersonalRequest logger = new PersonalRequest("PrivilegeFaceHelper");
    
    private PrivilegeFaceHelper(){
        
    }
    
    /**
     * Created on first call, with no locking.
     */
    public static PrivilegeFaceHelper getInstance(){
        if(instance ==null) instance = new PrivilegeFaceHelper();
        return instance;
    }
    
    public void resetHelper(){
        // Recreates the request object if it is null before issuing the fetch.
        if (logger == null)
            logger = new PersonalRequest("PrivilegeFaceHelper");
        logger.getNobleFaceList();
    }
    
    /**
     * The caller's list is stored by reference and sorted in place; a null or empty list is stored
     * as given.
     */
    public void setList(ArrayList<PrivilegeFaceBean> list){
        this.privilegeList = list;
        if(privilegeList!=null && privilegeList.size()>0)
            Collections.sort(this.privilegeList);
    }
    
    public ArrayList<PrivilegeFaceBean> getList(){
        return privilegeList;
    }
    
}
