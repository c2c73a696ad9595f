/*
 * Adapts the base car item into an id/text pair by storing the id in car_id and the text in
 * car_name, so both views read the same fields.
 */
package cn.com.galvevio.auto.data;

public class AutoBrandSelectItem extends AutoBaseItem {

	private static final long serialVersionUID = 1L;

	public AutoBrandSelectItem(){
		super();
	}
	
	public AutoBrandSelectItem(String id, String text){
		super();
		setId(id);
		setText(text);
	}
	
	public String getId() {
		return car_id;
	}
	
	public void setId(String id) {
		this.car_id = id;
	}

	public String getText() {
		return car_name;
	}

	public void setText(String text) {
		this.car_name = text;
	}
}
