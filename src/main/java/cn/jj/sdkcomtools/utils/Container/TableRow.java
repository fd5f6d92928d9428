package cn.jj.sdkcomtools.utils.Container;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据表格的行
 */
public class TableRow {
	
	public Map<String, String> fields;
	
	public TableRow() {
		
		fields = new HashMap<String, String>();
		
	}
	
	/**
	 * 获得字段，如果获得不到，则返回""
	 * @param key
	 * @return
	 */
	public String get(String key) {
		
		// Only an absent key yields ""; a key stored with a null value returns null.
		if(fields.containsKey(key)) {
			
			return fields.get(key);
		}
		
		return "";
	}
	
	/**
	 * 添加字段
	 * @param key	名称	
	 * @param value	值
	 */
	public void add(String key, String value) {
		
		fields.put(key, value);
	}
	
	@Override
	public String toString() {
		return fields.toString();
	}
}
