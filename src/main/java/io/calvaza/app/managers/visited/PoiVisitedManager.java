/*
 * Exposes visited-node state by passing each call unchanged to the VisitedRepository given at
 * construction. That repository holds all the state, and the manager keeps no data of its own.
 */
package io.calvaza.app.managers.visited;

import io.calvaza.app.mvp.managers.VisitedManager;
import io.calvaza.app.mvp.repository.VisitedRepository;

public final class PoiVisitedManager implements VisitedManager {

	private final VisitedRepository visitedRepository;

	public PoiVisitedManager(VisitedRepository visitedRepository) {
		this.visitedRepository = visitedRepository;
	}

	@Override
	public void clear() {
		visitedRepository.clear();
	}

	@Override
	public boolean isVisited(String nodeId) {
		return visitedRepository.isVisited(nodeId);
	}

	@Override
	public void setVisited(String nodeId) {
		visitedRepository.setVisited(nodeId);
	}
}
