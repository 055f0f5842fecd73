package Transformation.Hough;

/**
* Represents an edge detector exception. 
*/
public class EdgeDetectorException extends Exception {

	/**
	* Default constructor.
	*/
	public EdgeDetectorException () {
		super();
	}
	/**
	* Constructor with error message.
	*/
	public EdgeDetectorException(String message) {
		super(message);
	}
	
	
}
