package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.elmelin.framework.jdbc.enums.PagingType;
import org.elmelin.framework.jdbc.enums.ParasFrom;

/**
 * 对于列表查询方法中,有些时候只能将参数放入列表中不能进行查找，这个时候需要使用这个注解，并设置需要分页的参数所在的位置
 * 使用规范:
 *1、必须是以_pagination为最后一个参数
 *2、必须含有pageSize、pageNum
 * 
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SetuPaging {
	//参数的位置,可为map,list,request
	ParasFrom from() default ParasFrom.Request;
    //-->>确定是哪一种分页？ 这里给出了不进行分页数据库查询的值，是为了方便于SQLCount在sql中根据自己需求使用条件
    PagingType pagingType();
    //<<--
    
    //-->>是否实时查询，即是否查找当前页的总数,true为mysql分页（缺点就是查询慢，因为要查总数）、false为局部分页。（当设为false的时候pageCount就只查找当页面的记录条数）  
    boolean realTime() default true;
    //<<--
    
}
