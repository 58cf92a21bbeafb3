/*
 * Tree node for the model. Each element holds a parent link and an ordered child list that can mix
 * model elements, value wrappers and plain objects, and it reports additions and removals to
 * registered listeners as ModelEvents. Lookup by reference walks the tree depth first, but it
 * descends only into children whose parent is this node, so elements that are merely referenced
 * from elsewhere are not searched or propagated into. Names come from the parent's resolveName,
 * with the stored property name as fallback, and getOwnReference builds a slash path from the
 * root. Comments are kept as wrapped strings, and all elements share one static default logger.
 */
package de.allevel.fxl.modeling;

import de.allevel.fxl.modeling.factory.LoggerFactory2;
import de.allevel.fxl.modeling.log.LoggerGroup;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class ModelElement implements ElementLocator {

	private static Logger log = Logger.getLogger(ModelElement.class);

	/**
	 * Static, so every element uses the same pool; a cached pool creates threads on demand and
	 * reuses idle ones.
	 */
	public static ExecutorService executor = Executors.newCachedThreadPool();;
	
	/**
	 * Starts a depth-first walk: each owned child receives the same two locators and repeats the
	 * call on its own children.
	 */
	public void propagate(ElementLocator originalResolver,
			ElementLocator alternateResolver) {
		propagateTo(originalResolver, alternateResolver, this);
	}

	public static void propagateTo(ElementLocator originalResolver, ElementLocator alternateResolver, ModelElement mElement) {
		// Iterate over a copy of the children
		LinkedList<Object> childrenCopy = new LinkedList<Object>(mElement.getChildren());
		// The snapshot means a child's propagate call can add or remove children of mElement
		// without a ConcurrentModificationException on the live list.
		for(Object o : childrenCopy) {
			// Plain objects and value wrappers are not propagated into; only real model elements
			// are.
			if(o instanceof ModelElement && !(o instanceof AbstractWrapper)) {
				ModelElement child = (ModelElement) o;
				// Do not propagate on references objects
				if(child.getParent()==mElement)
					child.propagate(originalResolver, alternateResolver);
			}
		}
	}

	/**
	 * When true, find skips this element as a candidate while it scans its parent's children.
	 */
	private boolean isReferencePlaceHolder = false;

	private boolean disposed = false;

	public ModelElement(ModelElement parent) {
		this.parent = parent;
	}

	/**
	 * Elements that never get setReference keep this text, so find matches them only if it is
	 * given this exact string.
	 */
	private String id, reference = "No Reference set.";

	private List comments;

	/**
	 * Private and without a setter, so the root forwarding at the end of fireEvent stays off.
	 */
	private static boolean propagateToRoot = false;

	/**
	 * The set is created on the first registration. Being copy-on-write, it lets fireEvent iterate
	 * without a lock while listeners are added or removed.
	 */
	public synchronized void addModelListener(ModelListener modelListener) {
		if(modelListeners== null)
			modelListeners = new CopyOnWriteArraySet<ModelListener>();
		if(!modelListeners.contains(modelListener)) {
			modelListeners.add(modelListener);
		}
	}

	/**
	 * Returns false when nothing was ever registered. The set is reset to null once its last
	 * listener leaves, so fireEvent's null check skips the dispatch.
	 */
	public synchronized boolean removeModelListener(ModelListener modelListener) {
		if(modelListeners==null)
			return false;
		boolean result = modelListeners.remove(modelListener);
		if(modelListeners.size() == 0) {
			modelListeners = null;
		}
		return result;
	}

	@Override
	public ModelElement find(String reference, ElementLocator locator, Class clazz, ModelElement toIgnore) {
		ModelElement result = this;
		if(reference == null)
			return null;
		// Cut leading '#' if present
		if(reference.indexOf("#")==0) {
			reference = reference.substring(1);
		}
		
		// Is this the element to find?
		if(clazz==null || clazz.isInstance(this)) 
			if(this.getReference(toIgnore).equals(reference))
			return result;
		
		// Otherwise check every child's subtree
		synchronized(getChildren()) {
			// The raw iterator is only safe because the list is locked; other mutators of children
			// synchronize on the same list.
			Iterator it = getChildren().iterator();
			while(it.hasNext()) {
				Object resultAsObject = it.next();
				if (resultAsObject instanceof ModelElement) {
					result = (ModelElement)resultAsObject;
					// Skip wrapped values
					if(result instanceof AbstractWrapper)
						continue;
					// Skip reference placeholders
					if(result.isReferencePlaceHolder())
						continue;
					// Only descend into own children
					if(result.getParent() != this)
						continue;
					// A direct child is tested before its subtree is searched, so at each level a
					// nearer match wins over a deeper one.
					if(clazz==null || clazz.isInstance(result))
						if(result.getReference(toIgnore).equals(reference))
						return result;
					// The recursive call runs the same steps inside the child, which also rechecks
					// the child itself before its children.
					result = result.find(reference, locator, clazz, toIgnore);
					if(result!=null)
						return result;
				}
			}
			return null;
		}
	}
	
	/**
	 * Subclasses override this to return their own class.
	 */
	public Class getElementClass() {
		return ModelElement.class;
	}

	/**
	 * Returning null makes getResolvedName fall back to the child's stored property name.
	 */
	protected String resolveName(ModelElement modelElement) {
		return null;
	}

	/**
	 * Reads the listener field once into a local, so a concurrent removeModelListener that sets it
	 * to null cannot break the loop. Type 0 calls onAdd, 1 calls onRemove and 2 calls onChange.
	 * Any other type throws, but only when at least one listener is registered: type 3 with no
	 * listeners passes silently.
	 */
	public void fireEvent(ModelEvent event) {
		Set<ModelListener> listeners = modelListeners;
		if (listeners != null) {
			if (event == null) {
				return;
			}
			if(listeners != null) {
				for (ModelListener l : listeners) {
					// Event types: 0 = add, 1 = remove, 2 = change
					switch (event.getType()) {
					case 2:
						l.onChange(event);
						break;
					case 0:
						l.onAdd(event);
						break;
					case 1:
						l.onRemove(event);
						break;
					default:
						throw new RuntimeException("Wrong model event type: " + event.getType());
					}
				}
			}
		}
		if (propagateToRoot) 
		{
			ModelElement modelElementRoot = getRoot();
			if(modelElementRoot!=this) {
				modelElementRoot.fireEvent(event);;
			}
		}
	}

	/**
	 * Null whenever no listener is registered.
	 */
	private  Set<ModelListener> modelListeners;

	/**
	 * Public entry point that forwards to attachChild with the value and name unchanged.
	 */
	public Object addChild(Object value, String resolvedName) {
		return attachChild(value, resolvedName);
	}

	/**
	 * A null value is ignored and returned as null. A non-null value is appended, and an add event
	 * (type 0) fires only if it is a ModelElement, while the lock on the list is still held, so
	 * listeners run under that lock.
	 */
	protected Object attachChild(Object value, String resolvedName) {
		if (value != null)
			synchronized (children) 
		{
			{
				children.add(value);
			}
			if (value instanceof ModelElement) {
				fireEvent(new ModelEvent(0, this, (ModelElement) value, resolvedName));
			}
		}
		return value;
	}
	
	
	/**
	 * An index at or past the end appends instead of failing. A negative index still reaches
	 * List.add, which throws IndexOutOfBoundsException. Only ModelElement values fire an add
	 * event.
	 */
	public void insertChild(int index, Object value, String resolvedName) {
		if (value != null)
			synchronized (children) 
		{
			if(index<children.size()) {
				children.add(index,value);
			}
			else {
				children.add(value);
			}
			if (value instanceof ModelElement) {
				fireEvent(new ModelEvent(0, this, (ModelElement) value, resolvedName));
			}
		}
	}

	/**
	 * Returns the position the value had before removal, or -1 if absent. Only the first equal
	 * entry is removed. The remove event fires even when the value was not a child.
	 */
	public int removeChild(ModelElement value, String resolveName) {
		synchronized (getChildren()) {
			int result = getChildren().indexOf(value);
			children.remove(value);
			fireEvent(new ModelEvent(1, this, value, resolveName));
			return result;
		}
	}
	
	/**
	 * An out-of-range index is silently ignored. The entry is cast to ModelElement, so a plain
	 * object at that index throws ClassCastException. A wrapper holding a null value is removed
	 * without an event. For other wrappers a null name is filled from the wrapper's own resolved
	 * name.
	 */
	public void removeChildAt(int index, String resolveName) {
		synchronized (children) {
			if(index>-1 && children.size()>index) {
				ModelElement value = (ModelElement)children.get(index);
				children.remove(index);
				if (value instanceof AbstractWrapper) {
					if(!((AbstractWrapper)value).isNullValue()) {
						if(resolveName==null)
							resolveName =value.getResolvedName(); 
						fireEvent(new ModelEvent(1, this, value, resolveName));
					}
				} else {
					fireEvent(new ModelEvent(1, this, value, resolveName));
				} 
			}
		}
	}

	/**
	 * Raw list mixing ModelElements, wrappers and other objects; it also serves as the lock for
	 * all child mutations and for find.
	 */
	private List children = new LinkedList();
	private ModelElement parent;
	private ReferenceStringProvider modelReferenceStringProvider;

	public List getChildren() {
		return children;
	}

	public String getDisplayId() {
		return id != null ? "" + id : toString();
	}

	public ModelElement getParent() {
		return parent;
	}

	public void setParent(ModelElement parent) {
		this.parent = parent;
	}


	/**
	 * Recurses once per ancestor level and returns the element whose parent is null.
	 */
	public ModelElement getRoot() {
		ModelElement parent = getParent();
		if (parent != null)
			return parent.getRoot();
		return this;
	}

	public boolean isReferencePlaceHolder() {
		return isReferencePlaceHolder;
	}

	public void setReferencePlaceHolder(boolean isReferencePlaceHolder) {
		this.isReferencePlaceHolder = isReferencePlaceHolder;
	}

	/**
	 * The argument is not used here; the stored reference is returned as is.
	 */
	public String getReference(ModelElement toIgnore) {
		return reference;
	}

	/**
	 * The path from the root: "//" for the root, then "/@" + the resolved name + "." + the index
	 * among the parent's children of that name, e.g. "///@stage.0" for the first stage.
	 */
	public String getOwnReference() {
		ModelElement parent = getParent();
		if (parent == null)
			return "//";
		String name = getResolvedName();
		// Counts only earlier siblings with the same resolved name. Example: children [stage A,
		// task B, stage C] give C the index 1, so its path is "///@stage.1". With a null name the
		// index stays 0 and the path segment reads "/@null.0".
		int index = 0;
		for (Object child : parent.getChildren()) {
			if (child == this)
				break;
			if (child instanceof ModelElement && name != null && name.equals(((ModelElement) child).getResolvedName()))
				index++;
		}
		return parent.getOwnReference() + "/@" + name + "." + index;
	}

	/**
	 * The provider is always taken from the root, so the whole tree shares one. An empty string is
	 * returned when the root has no provider.
	 */
	public String resolveReference(ModelElement object) {
		ModelElement rootElement = getRoot();
		ReferenceStringProvider referenceStringProvider = rootElement.getReferenceStringProvider();
		if(referenceStringProvider != null)
			return referenceStringProvider.provideReference(this, object);
		else
			return "";
	}

	/**
	 * @return the modelReferenceStringProvider
	 */
	public ReferenceStringProvider getReferenceStringProvider() {
		return modelReferenceStringProvider;
	}

	/**
	 * Strips one leading '#' so the stored form matches the stripped argument that find compares
	 * against; null is stored unchanged.
	 */
	public void setReference(String reference) {
		if (reference != null && reference.indexOf("#") == 0) {
			this.reference = reference.substring(1);
		} else {
			this.reference = reference;
		}
	}

	protected static void addIfAbsent(ModelElement me, ModelElement value, List children) {
		addIfAbsent(me, value, children, null);
	}

	/**
	 * children is the caller's typed tracking list, not necessarily the child list. The value is
	 * added there and, through addChild, to the real child list with an add event. A null value or
	 * one already in the tracking list (by equals) changes nothing.
	 */
	protected static void addIfAbsent(ModelElement me, ModelElement value, List children, String propertyName) {
		if (value != null)
			if (!children.contains(value)) {
				children.add(value);
				me.addChild(value, propertyName);
			}
	}
	
	/**
	 * The parent's resolveName has priority; the deprecated propertyName is used only without a
	 * parent or when the parent returns null.
	 */
	public String getResolvedName() {
		ModelElement par = getParent();
		String name ;
		if(par!=null) {
			name = par.resolveName(this);
			if(name != null)
				return name;
		}
		name = propertyName;
		return name;
	}

	@Deprecated
	public String getNameFor(ModelElement children) {
		return resolveName(children);
	}
	
	@Deprecated
	private String propertyName;
	
	@Deprecated
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * Created on first access. The list only tracks comments; attachComment also puts each one
	 * into the child list.
	 */
	public List getComments() {
		if (comments == null)
			comments = new LinkedList();
		return comments;
	}

	public  void attachComment(StringWrapper commentWrapper) {
		addIfAbsent(this, commentWrapper, getComments());
	}

	/**
	 * The comment becomes a StringWrapper child named "_Comment", so it fires an add event like
	 * any other child.
	 */
	public void addComment(String string) {
		StringWrapper commentWrapper= new StringWrapper(this,string);
		commentWrapper.setPropertyName("_Comment");
		attachComment(commentWrapper);
	}

	// Default Logger
	private static LoggerGroup defaultLogger = LoggerFactory2.createLogger(null);

	public static LoggerGroup getDefaultLogger() {
		return defaultLogger;
	}

	public LoggerGroup getLogger() {
		return getDefaultLogger();
	}

}
