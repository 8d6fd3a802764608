/*
 * Carries the contacts-book search result as plain properties: a flat list of matching people, and
 * a tree of companies, each with its departments. There is no logic here; the field names match
 * the keys of the response shape in the class comment.
 */
package com.example.employee.bean;

import java.util.List;

/**
 * 通讯录搜索的返回 {"list":[人员...],"corpList":[{"corpName":..,"deptList":[{"deptName":..,"deptId":..}]}]}
 */
public class BookSearchRespBean {
	private List<BookContactBean> list;
	private List<BookCompanyBean> corpList;

	public List<BookContactBean> getList() {
		return list;
	}

	public void setList(List<BookContactBean> list) {
		this.list = list;
	}

	public List<BookCompanyBean> getCorpList() {
		return corpList;
	}

	public void setCorpList(List<BookCompanyBean> corpList) {
		this.corpList = corpList;
	}

	/**
	 * One matching person; UNITNAME keeps the server's upper-case key, the same key ContactAdapter
	 * reads for its unit column.
	 */
	public static class BookContactBean {
		private String name;
		private String employeeNo;
		private String UNITNAME;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getEmployeeNo() {
			return employeeNo;
		}

		public void setEmployeeNo(String employeeNo) {
			this.employeeNo = employeeNo;
		}

		public String getUNITNAME() {
			return UNITNAME;
		}

		public void setUNITNAME(String UNITNAME) {
			this.UNITNAME = UNITNAME;
		}
	}

	/**
	 * One company from corpList and the departments listed under it.
	 */
	public static class BookCompanyBean {
		private String corpName;
		private List<BookCompanyDeptBean> deptList;

		public String getCorpName() {
			return corpName;
		}

		public void setCorpName(String corpName) {
			this.corpName = corpName;
		}

		public List<BookCompanyDeptBean> getDeptList() {
			return deptList;
		}

		public void setDeptList(List<BookCompanyDeptBean> deptList) {
			this.deptList = deptList;
		}

		/**
		 * One department; deptId is a string, the same form as UserBean.deptId.
		 */
		public static class BookCompanyDeptBean {
			private String deptName;
			private String deptId;

			public String getDeptName() {
				return deptName;
			}

			public void setDeptName(String deptName) {
				this.deptName = deptName;
			}

			public String getDeptId() {
				return deptId;
			}

			public void setDeptId(String deptId) {
				this.deptId = deptId;
			}
		}
	}
}
