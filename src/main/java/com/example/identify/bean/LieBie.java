/*
 * Holds one category entry: ids, names, a title, free text and a boolean flag, each reached
 * through a getter and setter.
 */
package com.example.identify.bean;

/**
 * 激活类别
 * 
 */

public class LieBie extends Entity {
    private String context;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public boolean isTwoNameTrue() {
        return isTwoNameTrue;
    }

    /**
     * JavaBean is/set pattern, so bean tools see a property named twoNameTrue; the field is false
     * until set.
     */
    public void setTwoNameTrue(boolean twoNameTrue) {
        isTwoNameTrue = twoNameTrue;
    }

    private boolean isTwoNameTrue;//判断一级分类是否是二级分类
    public String getTwoName() {
        return twoName;
    }

    public void setTwoName(String twoName) {
        this.twoName = twoName;
    }

    private String twoName;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
    public String getLeibie_id() {
        return Leibie_id;
    }

    public void setLeibie_id(String leibie_id) {
        Leibie_id = leibie_id;
    }

    private String Leibie_id;

    public String getLeibie() {
        return leibie;
    }

    public void setLeibie(String leibie) {
        this.leibie = leibie;
    }

    private String leibie;

	/**
	 * Prints only leibie and Leibie_id under the label GoodsParams; context, title, twoName and
	 * the flag are left out.
	 */
	@Override
	public String toString() {
		return "GoodsParams [leibie=" + leibie + ",Leibie_id="+Leibie_id+"]";
	}

 

}
