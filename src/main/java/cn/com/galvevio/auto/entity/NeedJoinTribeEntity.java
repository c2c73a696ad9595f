/*
 * Holds one tribe identifier on top of EntityBase; the no-argument constructor leaves it null
 * until setTribeId is called.
 */
package cn.com.galvevio.auto.entity;

public class NeedJoinTribeEntity extends EntityBase
{
	
	
	
	private String tribeId;
	
	public NeedJoinTribeEntity()
	{
		super();
	}

	public NeedJoinTribeEntity(String tribeId)
	{
		super();
		this.tribeId = tribeId;
	}

	


	public String getTribeId()
	{
		return tribeId;
	}


	public void setTribeId(String tribeId)
	{
		this.tribeId = tribeId;
	}


	
	
}
