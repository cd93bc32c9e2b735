/*
 * Keeps user settings and the logged-in user's profile as string key-value pairs in a Properties
 * file named config, inside the app's private config directory, through one shared instance. Every
 * write reads the whole file, changes keys and writes it all back, so each call costs a full read
 * and rewrite. getUser builds a PhUser from these keys once and caches it; setUser replaces the
 * cache and writes each field back. Lists are stored as Base64 text of Java-serialized ArrayLists.
 */
package com.example.identify.base;

import android.content.Context;
import android.util.Base64;

import com.example.identify.bean.PhUser;
import com.example.identify.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Properties;

/** 
 * 应用程序配置类：用于保存用户相关信息及设置
 */
public class AppConfig {
    
    private static final String APP_CONFIG = "config";
    public static final String CONF_APP_UNIQUEID = "APP_UNIQUEID";
    public static final String CONF_HEADPIC = "headpic";
    public static final String CONF_USERNAME = "username";
    public static final String CONF_HX_USER = "hx_user";
    public static final String CONF_PHONE_NUMBER = "phoneNumber";
    public static final String CONF_TOKEN = "token";
    public static final String CONF_PWD = "pwd";
    public static final String CONF_MSG = "message";
    public static final String CONF_ADDRESS = "address";
    public static final String CONF_ADDRESS_NAME = "conta";
    public static final String CONF_ADDRESS_TEL = "tel";
    public static final String CONF_FAVORITE_LIST = "favoritelist";
    public static final String CONF_CART_GOODS_NUM = "cartgoodsnum";
    public static final String CONF_UID = "uid";
    public static final String CONF_SEX = "sex";
    public static final String CONF_CITY = "mycity";
    public static final String CONF_DESC = "mydesc";
    public static final String CONF_ADDRESS_ID = "address_id";
    public static final String COUNT_CART = "cart";
    public static final String COUNT_FAVO = "favo";
    public static final String COUNT_FUNS = "funs";
    public static final String COUNT_HXMSG = "hxmsg";
    public static final String COUNT_SYSMSG = "sysmsg";
    public static final String CONF_ISFIRSTBUY = "isFirstBuy";
    public static final String CONF_ISSALESMAN = "isSalesMan";
    public static final String CONF_HASDEAL = "has_deal";
	public static final String CONF_ISEXPERT = "is_expert";
	public static final String CONF_ISSETPAYPWD = "isSetPayPwd";
    public static final String HX_PWD = "YOUR_HX_PASSWORD";
    
    private Context mContext;
    private static AppConfig appConfig;
    /**
     * Holds the cached profile, filled lazily by getUser or replaced by setUser; while it is
     * non-null it is never reloaded from the file.
     */
    private PhUser user = null;

    /**
     * Creates the shared instance on the first call and keeps that call's context; contexts passed
     * in later calls are ignored.
     */
    public static AppConfig getAppConfig(Context context) {
         if (appConfig == null) {
              appConfig = new AppConfig();
              appConfig.mContext = context;
         }
         return appConfig;
    }


	/** 
     * 获取Preference设置
     */
    public Properties get() {
        // Loads the file fresh on each call. If the directory or file cannot be opened or parsed,
        // the exception is swallowed and an empty or partly loaded Properties comes back, so a
        // first run reads as having no keys.
        FileInputStream fis = null;
        Properties props = new Properties();
        try {
            //读取app_config目录下的config
        	File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
        	fis = new FileInputStream(dirConf.getPath() + File.separator + APP_CONFIG);
            props.load(fis);
        } catch (Exception e) {
        } finally {
            try {
                fis.close();
            } catch (Exception e) {}
        }
        return props;
    }
    
    /**
     * Overwrites the config file with the full Properties. Failures are printed and otherwise
     * ignored, so callers cannot tell that a write failed.
     */
    private void setProps(Properties p) {
    	FileOutputStream fos = null;
        try {
            //把config建在app_config目录下
        	File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
        	File conf = new File(dirConf, APP_CONFIG);
        	fos = new FileOutputStream(conf);
            p.store(fos, null);
            fos.flush();
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            try {
            	fos.close();
            } catch (Exception e) {}
        }
    }

    /** 
     * 设置Preference
     */
    public void set(String key, String value){
    	// A blank key makes this a no-op. A blank value is stored as an empty string instead of
    	// removing the key.
    	if(StringUtils.isBlank(key)) return;
    	if(StringUtils.isBlank(value)) value="";
    	Properties props = get();
        props.setProperty(key, value);
        setProps(props);
    }
    
    /**
     * Merges every entry of ps over the stored ones with one read and one write; stored keys
     * absent from ps are kept.
     */
    public void set(Properties ps){
    	Properties props = get();
        props.putAll(ps);
        setProps(props);
    }

    /**
     * Removes each named key, ignoring absent ones, then rewrites the file once.
     */
    public void remove(String... key){
    	Properties props = get();
    	for(String k : key)
    		props.remove(k);
    	setProps(props);
    }
    
    /**
     * Returns null when the key has never been stored.
     */
    public String get(String key){
    	Properties props = get();
    	return (props!=null) ? props.getProperty(key) : null;
    }
    
    //存放整个USER的数据
    public PhUser getUser(){
    	if (user == null){
    		user = new PhUser();//判断是否空要在变量赋值之前，不然一直执行
    		user.setHeaderpic(get(AppConfig.CONF_HEADPIC));
    		user.setUsername(get(AppConfig.CONF_USERNAME));
    		user.setHx_user(get(AppConfig.CONF_HX_USER));
    		user.setPhoneNumber(get(AppConfig.CONF_PHONE_NUMBER));
    		user.setToken(get(AppConfig.CONF_TOKEN));
    		user.setPassWrod(get(AppConfig.CONF_PWD));
    		user.setAddress(get(AppConfig.CONF_ADDRESS));
    		user.setAddress_id(get(AppConfig.CONF_ADDRESS_ID));
    		user.setConta(get(AppConfig.CONF_ADDRESS_NAME));
    		user.setTel(get(AppConfig.CONF_ADDRESS_TEL));
    		user.setFavoritelist(getList(AppConfig.CONF_FAVORITE_LIST));
    		user.setMessage(get(AppConfig.CONF_MSG));
    		user.setCartgoodsnum(get(AppConfig.CONF_CART_GOODS_NUM));
    		user.setId(get(AppConfig.CONF_UID));
    		user.setU_sex(get(AppConfig.CONF_SEX));
    		user.setMycity(get(AppConfig.CONF_CITY));
    		user.setMydesc(get(AppConfig.CONF_DESC));
    		user.setCart(get(AppConfig.COUNT_CART));
    		user.setFavo(get(AppConfig.COUNT_FAVO));
    		user.setFuns(get(AppConfig.COUNT_FUNS));
    		user.setHxmsg(get(AppConfig.COUNT_HXMSG));
    		user.setSysmsg(get(AppConfig.COUNT_SYSMSG));
    		// setUser writes this flag as the text true or false; any other text parses as false.
    		user.setNoFirstBuy(Boolean.parseBoolean(get(AppConfig.CONF_ISFIRSTBUY)));
    		user.setIsSalesMan(get(AppConfig.CONF_ISSALESMAN));
    		user.setHas_deal(get(AppConfig.CONF_HASDEAL));
			// A blank value becomes 0. Any other text must be an integer, or Integer.parseInt
			// throws NumberFormatException out of getUser.
			user.setIs_expert(StringUtils.isBlank(get(AppConfig.CONF_ISEXPERT))?0:Integer.parseInt(get(AppConfig.CONF_ISEXPERT)));
			user.setIsSetPayPwd(StringUtils.isBlank(get(AppConfig.CONF_ISSETPAYPWD))?0:Integer.parseInt(get(AppConfig.CONF_ISSETPAYPWD)));
    	}
    	return user;
    }
    public void setUser(PhUser user){
    	// Updates the cache first, then writes each field through its own set or setList call. The
    	// file is therefore read and rewritten 27 times, once per field.
    	this.user = user;
		set(AppConfig.CONF_UID,user.getId());
		set(AppConfig.CONF_SEX,user.getU_sex());
		set(AppConfig.CONF_CITY,user.getMycity());
		set(AppConfig.CONF_DESC,user.getMydesc());
		set(AppConfig.CONF_PWD,user.getPassWrod());
		set(AppConfig.CONF_USERNAME,user.getUsername());
		set(AppConfig.CONF_TOKEN,user.getToken());
		set(AppConfig.CONF_CART_GOODS_NUM,user.getCartgoodsnum());
		set(AppConfig.CONF_HX_USER,user.getHx_user());
		set(AppConfig.CONF_MSG,user.getMessage());
		set(AppConfig.CONF_PHONE_NUMBER,user.getPhoneNumber());
		set(AppConfig.CONF_HEADPIC,user.getHeaderpic());
		set(AppConfig.CONF_ADDRESS,user.getAddress());
		set(AppConfig.CONF_ADDRESS_ID,user.getAddress_id());
		set(AppConfig.CONF_ADDRESS_NAME,user.getConta());
		set(AppConfig.CONF_ADDRESS_TEL,user.getTel());
		// The favorite list goes through setList, not set, so getUser must read it back with
		// getList.
		setList(AppConfig.CONF_FAVORITE_LIST,user.getFavoritelist());
		set(AppConfig.COUNT_CART, user.getCart());
		set(AppConfig.COUNT_FAVO, user.getFavo());
		set(AppConfig.COUNT_FUNS, user.getFuns());
		set(AppConfig.COUNT_HXMSG, user.getHxmsg());
		set(AppConfig.COUNT_SYSMSG, user.getSysmsg());
		set(AppConfig.CONF_ISFIRSTBUY, String.valueOf(user.isNoFirstBuy()));
		set(AppConfig.CONF_ISSALESMAN, user.getIsSalesMan());
		set(AppConfig.CONF_HASDEAL, user.getHas_deal());
		set(AppConfig.CONF_ISEXPERT, String.valueOf(user.getIs_expert()));
		set(AppConfig.CONF_ISSETPAYPWD, String.valueOf(user.getIsSetPayPwd()));
    }
	
	//set一个字符串列表字段
	public void setList(String key, ArrayList<String> value) {

		// Serializes the whole ArrayList with Java serialization and Base64-encodes the bytes so
		// they fit in a text property.
		if (StringUtils.isBlank(key))
			return;
		String config = "";
		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);

			oos.writeObject(value);
			config = new String(Base64.encode(baos.toByteArray(),Base64.DEFAULT));
			oos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		// If serialization failed, the key is stored as an empty string instead of keeping its old
		// value.
		String stored = !StringUtils.isBlank(config) ? config : "";
		Properties props = get();
		props.setProperty(key, stored);
		setProps(props);
	}

	//get一个字符串列表字段
	public ArrayList<String> getList(String key) {
		Properties props = get();
		String value = (props != null) ? props.getProperty(key) : null;
		ArrayList<String> resultList = null;
		// A missing key returns null. A stored value that cannot be decoded or deserialized also
		// ends as null, after the exception is printed.
		if (value == null) {
			return null;
		}
		// Decodes with the same Base64.DEFAULT flags that setList used to encode.
		byte[] data = Base64.decode(value.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(data);

		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			resultList = (ArrayList<String>) ois.readObject();
			ois.close();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return resultList;
	}
	
	//set一个序列化对象列表字段
	public void setObjectList(String key, ArrayList<?> value) {

		// Uses the same encoding as setList, but for lists of any element type. Elements that are
		// not Serializable make writeObject throw an IOException, which leaves the key stored as
		// an empty string.
		if (StringUtils.isBlank(key))
			return;
		String config = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);

			oos.writeObject(value);
			config = new String(Base64.encode(baos.toByteArray(),Base64.DEFAULT));
			oos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		String stored = !StringUtils.isBlank(config) ? config : "";
		Properties props = get();
		props.setProperty(key, stored);
		setProps(props);
	}

	//get一个序列化对象列表字段
	public ArrayList<?> getObjectList(String key) {
		Properties props = get();
		String value = (props != null) ? props.getProperty(key) : null;
		ArrayList<?> resultList = null;
		if (value == null) {
			return null;
		}
		byte[] data = Base64.decode(value.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(data);

		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			// The cast checks only that the object is an ArrayList, so callers must cast the
			// elements to the type that was stored.
			resultList = (ArrayList<?>) ois.readObject();
			ois.close();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return resultList;
	}
}
