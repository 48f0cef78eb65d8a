/*
 * Mutable settings bean with a 100 ms slow-SQL threshold and formatting on by default; Lombok
 * generates its accessors and toString.
 */
package io.github.ixtedex.commons.mybatis.interceptor;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SqlPerformanceConfig {
	/**
	 * 低效sql的阈值，ms
	 */
	private long unhealthMs = 100L;
	/**
	 * 格式化sql
	 */
	private boolean format = true;
}
