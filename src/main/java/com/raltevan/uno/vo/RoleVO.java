/*
 * Describes a role by id, name and a list of permission strings, with plain accessors and no
 * validation. JSON reading ignores properties it does not recognise.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RoleVO extends BaseVO implements Serializable
{

	public static final long serialVersionUID = -5309272022842516085L;
	
	public long roleId;
	
	public String roleName;
	
	public List<String> permissions;

	public List<String> getPermissions()
	{
		return permissions;
	}

	public long getRoleId()
	{
		return roleId;
	}

	public String getRoleName()
	{
		return roleName;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getPermissions.
	 */
	public void setPermissions(List<String> permissions)
	{
		this.permissions = permissions;
	}

	public void setRoleId(long roleId)
	{
		this.roleId = roleId;
	}

	public void setRoleName(String roleName)
	{
		this.roleName = roleName;
	}
	
	
}
