package com.norsavel.cms.jtc.f_cat.bean;

import java.io.Serializable;

/**
 * CAT临时保存数据实体类
 */
public class CATApplySaveData implements Serializable {

}
