package at.garravan.keplast.kvs.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.PageBookView;
import org.junit.jupiter.api.Test;

import at.garravan.viewedit.core.layout.LayoutRegistry;
import at.garravan.viewedit.internal.ui.editor.MaskEditor;
import at.garravan.viewedit.internal.ui.mask.editor.commands.CreateWidgetInstanceCommand;
import at.garravan.viewedit.model.base.BasicLayout;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.Position;
import at.garravan.viewedit.model.base.Resolution;
import at.garravan.viewedit.model.base.Widget;
import at.garravan.viewedit.model.base.WidgetInstance;

/**
 * The layout edit policies as the mask editor and its outline install and call them: requests at
 * points of a container of each layout, the commands they give, and the model after the commands ran.
 */
public class LayoutPoliciesTest
{
	private static final String HSPLIT = "keplast.kvs.layout.horizontalsplit";
	private static final String MSPLIT = "keplast.kvs.layout.multisplit";
	private static final String KPBEAN = "keplast.kvs.layout.kpbean";
	private static final String WIDGET = "keplast.kvs.marktext";

	private final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	private final MaskEditor editor = (MaskEditor) page.getActiveEditor();
	private final GraphicalViewer viewer = editor.getGraphicalViewer();
	private final CommandStack stack = viewer.getEditDomain().getCommandStack();
	private final BasicLayout mask = editor.getMaskManagement().getMask().getBasicLayout();

	public LayoutPoliciesTest()
	{
		page.activate(editor);
		mask.getWidgetInstances().clear();
		mask.setPosition(new Position(0, 0));
		mask.setResolution(new Resolution(800, 600));
	}

	/** A container of the layout on the mask, with a 60 by 20 child of each constraint. */
	private ContainerWidgetInstance container(String layoutId, int y, int width, int height, String... constraints)
	{
		ContainerWidgetInstance container = new ContainerWidgetInstance("container");
		container.setLayout(LayoutRegistry.createLayoutInstance(layoutId));
		container.setPosition(new Position(0, y));
		container.setResolution(new Resolution(width, height));
		for (String constraint : constraints)
		{
			WidgetInstance child = new WidgetInstance(WIDGET);
			child.setLayoutConstraint(constraint);
			child.setResolution(new Resolution(60, 20));
			container.getWidgetInstances().add(child);
		}
		mask.getWidgetInstances().add(container);
		return container;
	}

	private GraphicalEditPart part(Object model)
	{
		((FigureCanvas) viewer.getControl()).getLightweightSystem().getUpdateManager().performValidation();
		return (GraphicalEditPart) viewer.getEditPartRegistry().get(model);
	}

	/** The absolute point at x, y from the part's top left corner. */
	private static Point at(GraphicalEditPart part, int x, int y)
	{
		IFigure figure = part.getFigure();
		Point point = figure.getBounds().getTopLeft().translate(x, y);
		figure.translateToAbsolute(point);
		return point;
	}

	private static CreateRequest create(Point location)
	{
		return create(location, WIDGET);
	}

	private static CreateRequest create(Point location, String widgetId)
	{
		CreateRequest request = new CreateRequest();
		request.setFactory(new CreationFactory()
		{
			public Object getNewObject()
			{
				return new Widget(widgetId);
			}

			public Object getObjectType()
			{
				return WidgetInstance.class;
			}
		});
		request.setLocation(location);
		return request;
	}

	private static ChangeBoundsRequest drag(Object type, EditPart child, Point location)
	{
		ChangeBoundsRequest request = new ChangeBoundsRequest(type);
		request.setEditParts(child);
		request.setLocation(location);
		return request;
	}

	/** The command the host gets for the request once the target showed feedback, as the tools ask. */
	private static Command command(GraphicalEditPart target, EditPart asked, Request request)
	{
		target.showTargetFeedback(request);
		Command command = asked.getCommand(request);
		target.eraseTargetFeedback(request);
		return command;
	}

	private void execute(Command command)
	{
		assertTrue(command.canExecute(), String.valueOf(command));
		stack.execute(command);
	}

	/** The command of a drag of the child from its container to the point of the host, as GEF's drag builds it. */
	private Command refusedDrag(GraphicalEditPart host, WidgetInstance child, Point location)
	{
		return part(child).getCommand(drag(RequestConstants.REQ_ORPHAN, part(child), location))
				.chain(command(host, host, drag(RequestConstants.REQ_ADD, part(child), location)));
	}

	private static WidgetInstance last(ContainerWidgetInstance container)
	{
		return container.getWidgetInstances().get(container.getWidgetInstances().size() - 1);
	}

	@Test
	public void horizontalSplitPlacesByRegion()
	{
		ContainerWidgetInstance container = container(HSPLIT, 10, 400, 100, "LEFT");
		GraphicalEditPart host = part(container);
		CreateRequest create = create(at(host, 350, 40));
		// judged on the region of the last feedback: none yet
		assertNull(host.getCommand(create));
		// a clone dropped onto the occupied left is refused, though the right is free
		WidgetInstance occupant = container.getWidgetInstances().get(0);
		assertFalse(command(host, host, drag(RequestConstants.REQ_CLONE, part(occupant), at(host, 10, 40))).canExecute());
		Command command = command(host, host, create);
		assertTrue(command instanceof CreateWidgetInstanceCommand);
		execute(command);
		WidgetInstance created = last(container);
		assertEquals("RIGHT", created.getLayoutConstraint());
		assertEquals(350, created.getPosition().getX());
		assertEquals(40, created.getPosition().getY());
		// the runtime layout puts it into the right half
		Rectangle bounds = part(created).getFigure().getBounds();
		assertTrue(bounds.x >= host.getFigure().getBounds().x + 200, bounds.toString());
		// the occupied region refuses a new widget and a moved child
		assertNull(command(host, host, create(at(host, 10, 40))));
		assertFalse(command(host, part(created), drag(RequestConstants.REQ_MOVE, part(created), at(host, 10, 40))).canExecute());

		WidgetInstance left = container.getWidgetInstances().get(0);
		ChangeBoundsRequest move = drag(RequestConstants.REQ_MOVE, part(left), at(host, 199, 40));
		execute(command(host, part(left), move));
		assertEquals("SEPARATOR", left.getLayoutConstraint());
		assertFalse(command(host, part(left), move).canExecute());
		stack.undo();
		assertEquals("LEFT", left.getLayoutConstraint());

		execute(command(host, host, drag(RequestConstants.REQ_CLONE, part(left), at(host, 199, 40))));
		assertEquals(3, container.getWidgetInstances().size());
		assertEquals("SEPARATOR", last(container).getLayoutConstraint());

		execute(part(left).getCommand(drag(RequestConstants.REQ_ORPHAN, part(left), at(host, 1, 1))));
		assertFalse(container.getWidgetInstances().contains(left));
		stack.undo();
		assertEquals(left, container.getWidgetInstances().get(0));

		// a child without a region takes none; a drag onto a taken region is refused as a whole
		ContainerWidgetInstance other = container(HSPLIT, 300, 400, 100, null, "LEFT");
		GraphicalEditPart otherHost = part(other);
		execute(command(otherHost, otherHost, create(at(otherHost, 199, 40))));
		assertEquals("SEPARATOR", last(other).getLayoutConstraint());
		assertFalse(refusedDrag(otherHost, left, at(otherHost, 10, 40)).canExecute());
	}

	@Test
	public void multiSplitPlacesByRegionAndCapsPreferredSize()
	{
		ContainerWidgetInstance container = container(MSPLIT, 10, 320, 100, "TOP", "LEFT", null);
		GraphicalEditPart host = part(container);
		// height 100: bottom band from 75
		execute(command(host, host, create(at(host, 10, 80))));
		assertEquals("BOTTOM", last(container).getLayoutConstraint());
		assertTrue(part(last(container)).getFigure().getBounds().y >= host.getFigure().getBounds().y + 50);
		assertNull(command(host, host, create(at(host, 10, 50))));
		assertFalse(command(host, part(last(container)), drag(RequestConstants.REQ_MOVE, part(last(container)), at(host, 10, 50))).canExecute());
		assertFalse(command(host, host, drag(RequestConstants.REQ_CLONE, part(last(container)), at(host, 10, 50))).canExecute());

		// moved from TOP into RIGHT, a PreferredSize wider than half the container is capped
		WidgetInstance top = container.getWidgetInstances().get(0);
		top.getAttributeValues().put("PreferredSize", "300, 20");
		execute(command(host, part(top), drag(RequestConstants.REQ_MOVE, part(top), at(host, 300, 50))));
		assertEquals("RIGHT", top.getLayoutConstraint());
		assertEquals("160, 20", top.getAttributeValues().get("PreferredSize"));

		// added from another container into the free TOP
		ContainerWidgetInstance other = container(HSPLIT, 200, 400, 100, "LEFT");
		WidgetInstance moved = other.getWidgetInstances().get(0);
		assertFalse(refusedDrag(host, moved, at(host, 10, 50)).canExecute());
		ChangeBoundsRequest add = drag(RequestConstants.REQ_ADD, part(moved), at(host, 10, 5));
		execute(part(moved).getCommand(drag(RequestConstants.REQ_ORPHAN, part(moved), at(host, 10, 5)))
				.chain(command(host, host, add)));
		assertEquals(container, moved.eContainer());
		assertEquals("TOP", moved.getLayoutConstraint());
		assertTrue(other.getWidgetInstances().isEmpty());

		execute(command(host, host, drag(RequestConstants.REQ_CLONE, part(moved), at(host, 160, 50))));
		assertEquals("SEPARATOR", last(container).getLayoutConstraint());
	}

	@Test
	public void kpBeanPlacesByIndex()
	{
		ContainerWidgetInstance container = container(KPBEAN, 10, 400, 60, "null", "null", "null");
		List<WidgetInstance> children = container.getWidgetInstances();
		WidgetInstance a = children.get(0);
		WidgetInstance b = children.get(1);
		WidgetInstance c = children.get(2);
		GraphicalEditPart host = part(container);
		// visually A B C; dropped just before B
		Command command = command(host, host, create(at(part(b), -2, 5)));
		execute(command);
		WidgetInstance created = children.get(1);
		assertEquals("null", created.getLayoutConstraint());
		int x = part(created).getFigure().getBounds().x;
		assertTrue(part(a).getFigure().getBounds().x < x && x < part(b).getFigure().getBounds().x);

		// C before A: to the front
		execute(command(host, part(c), drag(RequestConstants.REQ_MOVE, part(c), at(part(a), 2, 5))));
		assertEquals(List.of(c, a, created, b), children);

		execute(command(host, host, drag(RequestConstants.REQ_CLONE, part(b), at(part(created), 2, 5))));
		assertEquals(5, children.size());
		assertEquals(List.of(c, a), children.subList(0, 2));
		assertEquals(List.of(created, b), children.subList(3, 5));

		ContainerWidgetInstance other = container(HSPLIT, 100, 400, 100, "LEFT");
		WidgetInstance moved = other.getWidgetInstances().get(0);
		execute(command(host, host, drag(RequestConstants.REQ_ADD, part(moved), at(part(a), 2, 5))));
		assertEquals(List.of(c, moved, a), children.subList(0, 3));

		execute(command(host, part(c), drag(RequestConstants.REQ_ORPHAN, part(c), at(host, 1, 1))));
		assertFalse(children.contains(c));

		// a widget whose handler is a container handler is created as a container
		execute(command(host, host, create(at(part(a), 2, 5), "keplast.kvs.borderpanelsmall")));
		assertTrue(children.get(1) instanceof ContainerWidgetInstance, String.valueOf(children.get(1)));

		// clone and add land at the feedback line: at the end, and before the child under the pointer
		ContainerWidgetInstance row = container(KPBEAN, 220, 400, 60, "null", "null", "null");
		children = row.getWidgetInstances();
		a = children.get(0);
		b = children.get(1);
		c = children.get(2);
		host = part(row);
		execute(command(host, host, drag(RequestConstants.REQ_CLONE, part(a), at(part(c), 70, 5))));
		assertEquals(List.of(a, b, c), children.subList(0, 3));
		execute(command(host, host, drag(RequestConstants.REQ_CLONE, part(a), at(part(c), 2, 5))));
		assertEquals(List.of(a, b), children.subList(0, 2));
		assertEquals(c, children.get(3));
		execute(command(host, host, drag(RequestConstants.REQ_ADD, part(moved), at(part(c), 2, 5))));
		assertEquals(List.of(a, b), children.subList(0, 2));
		assertEquals(List.of(moved, c), children.subList(3, 5));
	}

	@Test
	public void outlineTreeCreatesAddsAndMovesAtTreeIndex() throws PartInitException
	{
		ContainerWidgetInstance split = container(HSPLIT, 10, 400, 100, "LEFT", "RIGHT");
		ContainerWidgetInstance flow = container(KPBEAN, 200, 400, 60, "null", "null");
		Tree tree = (Tree) ((PageBookView) page.showView(IPageLayout.ID_OUTLINE)).getCurrentPage().getControl();
		page.activate(editor);
		// the mask is the tree itself, its containers the top rows
		TreeItem splitItem = tree.getItem(0);
		TreeItem flowItem = tree.getItem(1);
		splitItem.setExpanded(true);
		flowItem.setExpanded(true);
		while (Display.getCurrent().readAndDispatch())
			;
		EditPart flowPart = (EditPart) flowItem.getData();
		EditPart splitPart = (EditPart) splitItem.getData();

		// on the upper half of the second row: before it
		org.eclipse.swt.graphics.Rectangle row = flowItem.getItem(1).getBounds();
		execute(flowPart.getCommand(create(new Point(row.x + 1, row.y + 1))));
		assertEquals(3, flow.getWidgetInstances().size());
		assertEquals(WIDGET, flow.getWidgetInstances().get(1).getWidgetId());

		// on the lower half of the first row: after it; the split layout gives the region
		WidgetInstance moved = flow.getWidgetInstances().get(0);
		split.getWidgetInstances().get(1).setLayoutConstraint("SEPARATOR");
		row = splitItem.getItem(0).getBounds();
		Point lower = new Point(row.x + 1, row.y + row.height - 2);
		execute(splitPart.getCommand(drag(RequestConstants.REQ_ADD, (EditPart) flowItem.getItem(0).getData(), lower)));
		assertEquals(moved, split.getWidgetInstances().get(1));
		assertEquals("RIGHT", moved.getLayoutConstraint());
		// nothing for a drop into a part itself
		assertFalse(flowPart.getCommand(drag(RequestConstants.REQ_ADD, flowPart, lower)).canExecute());

		// the dragged row itself takes the move: the first row to below the last
		WidgetInstance first = split.getWidgetInstances().get(0);
		row = splitItem.getItem(2).getBounds();
		EditPart firstPart = (EditPart) splitItem.getItem(0).getData();
		execute(firstPart.getCommand(drag(RequestConstants.REQ_MOVE, firstPart, new Point(row.x + 1, row.y + row.height - 2))));
		assertEquals(first, split.getWidgetInstances().get(2));
	}
}
