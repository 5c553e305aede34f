package org.elmelin.framework.jdbc.develop.util;

/**
 * One column as TableColumnUtil reads it from the database. Fields are public, the setters are
 * what TableColumnUtil calls.
 */
public class TableColumn {

	public String name;
	/*** 数据库类型, e.g. VARCHAR2 */
	public String type;
	public int length;
	public int scale;
	/*** 数据库原文: "Y"/"N", "1"/"0" or "true"/"false"; null, "0" and "N" mean NOT NULL */
	public String nullAble;
	/*** 注释 */
	public String description;
	public boolean isPramary;
	public boolean isUnique;
	public boolean isIdentity;
	/*** 序列名 */
	public String sequence;
	/*** 字符列中有中文 */
	public boolean isChinese;
	/*** describe 文件指定的 java 类型 */
	public String javaType;
	/*** describe 文件指定的格式 */
	public String format;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public String getNullAble() {
		return nullAble;
	}

	public void setNullAble(String nullAble) {
		this.nullAble = nullAble;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPramary(boolean isPramary) {
		this.isPramary = isPramary;
	}

	public void setUnique(boolean isUnique) {
		this.isUnique = isUnique;
	}

	public void setIdentity(boolean isIdentity) {
		this.isIdentity = isIdentity;
	}
}
