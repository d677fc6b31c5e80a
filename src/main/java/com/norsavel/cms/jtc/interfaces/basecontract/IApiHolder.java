/*
 * Accepts BaseApi instances through a single registration method.
 */
package com.norsavel.cms.jtc.interfaces.basecontract;

import com.norsavel.cms.jtc.api.BaseApi;

public interface IApiHolder {
    void addApiInstance(BaseApi apiIns);
}
